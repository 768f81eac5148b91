/*
 * Serializable row for a DingTalk department, written by the department sync in the service.
 * parentId is null for a root department, which is where the tree builders start when given a null
 * parent.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class DingDepartmentEntity implements Serializable {

    private Integer deptId;
    private String name;
    private Integer parentId;

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
}
