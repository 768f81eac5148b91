/*
 * Role bean that also carries a userRoleId Integer beside the inherited role fields.
 */
package cc.mirifen.authority.entity;

public class MallRoleEntityVo extends MallRoleEntity {

    private Integer userRoleId;

    public Integer getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(Integer userRoleId) {
        this.userRoleId = userRoleId;
    }
}
