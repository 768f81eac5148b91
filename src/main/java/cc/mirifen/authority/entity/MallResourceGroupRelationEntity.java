/*
 * Serializable row pairing a groupId with a visibleGroupId under its own Integer id, as plain
 * get/set properties.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class MallResourceGroupRelationEntity implements Serializable {

    private Integer id;
    private Integer groupId;
    private Integer visibleGroupId;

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

    public Integer getVisibleGroupId() {
        return visibleGroupId;
    }

    public void setVisibleGroupId(Integer visibleGroupId) {
        this.visibleGroupId = visibleGroupId;
    }
}
