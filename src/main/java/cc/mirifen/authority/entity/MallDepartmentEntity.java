/*
 * Serializable bean for a department with an id, a name and a parent id. It defines no equals or
 * hashCode, so two instances with the same deptId still compare as different objects.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class MallDepartmentEntity implements Serializable {

    private Integer deptId;
    private String deptName;
    private Integer parentId;

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
}
