/*
 * Serializable row linking a roleId to a resourceId under a Long id. MallRoleResourceEntityVo
 * extends it with resource details.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class MallRoleResourceEntity implements Serializable {

    private Long id;
    private Integer roleId;
    private Integer resourceId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }
}
