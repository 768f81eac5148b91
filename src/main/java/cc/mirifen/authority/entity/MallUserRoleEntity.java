/*
 * Serializable row linking a String userId to an Integer roleId under its own id.
 * MallUserRoleEntityVo extends it with the role name.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class MallUserRoleEntity implements Serializable {

    private Integer id;
    private String userId;
    private Integer roleId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }
}
