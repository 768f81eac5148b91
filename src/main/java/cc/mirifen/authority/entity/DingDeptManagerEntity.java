/*
 * One department–manager pair per row. The department sync rebuilds these rows per department, and
 * the service reads them to find a staff member's superiors.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class DingDeptManagerEntity implements Serializable {

    private Integer id;
    private Integer deptId;
    private String userId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
