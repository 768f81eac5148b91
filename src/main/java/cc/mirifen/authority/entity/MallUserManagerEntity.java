/*
 * Serializable row written by the DingTalk service's buildManager. userId is the subordinate's
 * user id, managerId is a superior's user id, and deptId is the department that superior heads.
 * All rows for a user are deleted and rebuilt on each run.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class MallUserManagerEntity implements Serializable {

    private Integer id;
    private String userId;
    private String managerId;
    private Integer deptId;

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

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }
}
