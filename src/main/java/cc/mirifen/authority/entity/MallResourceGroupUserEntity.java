/*
 * Serializable row linking an Integer groupId to a String userId under its own Integer id.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class MallResourceGroupUserEntity implements Serializable {

    private Integer id;
    private Integer groupId;
    private String userId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
