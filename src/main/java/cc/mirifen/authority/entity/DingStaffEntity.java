/*
 * Serializable row for a DingTalk staff member, keyed by userId. The staff sync upserts it by that
 * key, and a leaving member is deleted by it.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class DingStaffEntity implements Serializable {

    private String userId;
    private String name;
    private String mobile;
    private String email;
    /**
     * Department ids joined with commas; for example [3, 7] is stored as "3,7". The tree, superior
     * and subordinate lookups split this string on commas and parse each piece as an Integer, so
     * it must stay comma-separated numbers.
     */
    private String deptIdList;
    private String title;
    private String jobNumber;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeptIdList() {
        return deptIdList;
    }

    public void setDeptIdList(String deptIdList) {
        this.deptIdList = deptIdList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }
}
