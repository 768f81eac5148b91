/*
 * Extends MallUserEntity with a deptName String, so one object carries a user and a department
 * name.
 */
package cc.mirifen.authority.entity;

public class MallUserEntityVo extends MallUserEntity {

    private String deptName;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
