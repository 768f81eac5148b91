/*
 * Serializable bean for a role: id, name, description, platform group id, status and creation
 * time. All are plain getter/setter pairs with no defaults, so an unset status is null.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;
import java.util.Date;

public class MallRoleEntity implements Serializable {

    private Integer roleId;
    private String roleName;
    private String roleDesc;
    private Integer platformGroupId;
    private Integer status;
    /**
     * The Date getter and setter pass the same mutable object through, so editing a returned Date
     * edits this role.
     */
    private Date createTime;

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }

    public Integer getPlatformGroupId() {
        return platformGroupId;
    }

    public void setPlatformGroupId(Integer platformGroupId) {
        this.platformGroupId = platformGroupId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
