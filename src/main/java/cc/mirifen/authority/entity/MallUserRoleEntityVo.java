/*
 * User-role row extended with a roleName String beside the inherited ids.
 */
package cc.mirifen.authority.entity;

public class MallUserRoleEntityVo extends MallUserRoleEntity {

    private String roleName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
