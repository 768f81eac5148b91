/*
 * Holds one user record as a serializable bean of mutable fields, with a getter and a setter for
 * each field. Nothing is checked or derived, so every value reads back exactly as it was last set.
 * Numbers and dates use boxed or object types, so null means a value was never set. The tests in
 * this document use it both as a row to insert and as a query. For a query they set only the
 * fields to match, such as dingdingId, before passing it to MallUserMapper.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;
import java.util.Date;

public class MallUserEntity implements Serializable {

    private String userId;
    private String userName;
    private String userNick;
    /**
     * This bean stores and returns the value unchanged. The tests set a plain string here and
     * later log in with that same string.
     */
    private String password;
    private Integer userType;
    /**
     * In the tests here, a synced active user reads 1. A user who leaves DingTalk is set to 0, and
     * login is refused once the stored value is 0.
     */
    private Integer status;
    private String mobile;
    private String email;
    private Integer deptId;
    private Integer financialDeptId;
    private String leader;
    /**
     * The DingTalk user id. The DingTalk tests look a user up by this field alone.
     */
    private String dingdingId;
    /**
     * A WeChat Work login succeeds only for a stored user whose value here matches the userid
     * behind the login code.
     */
    private String qyWeixinUserid;
    private String employeeId;
    private String platformId;
    /**
     * The tests set 1000 here and on roles to name the company that a user or role belongs to.
     */
    private Integer platformGroupId;
    private Integer classId;
    /**
     * Dates are kept by reference: setters store the object passed in and getters return that same
     * object. Changing a Date after setting it therefore changes this entity as well.
     */
    private Date regularDate;
    private Date createTime;
    private Date lastLoginTime;
    private Date lastAccessTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public Integer getDeptId() {
        return deptId;
    }

    public void setDeptId(Integer deptId) {
        this.deptId = deptId;
    }

    public Integer getFinancialDeptId() {
        return financialDeptId;
    }

    public void setFinancialDeptId(Integer financialDeptId) {
        this.financialDeptId = financialDeptId;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getDingdingId() {
        return dingdingId;
    }

    public void setDingdingId(String dingdingId) {
        this.dingdingId = dingdingId;
    }

    public String getQyWeixinUserid() {
        return qyWeixinUserid;
    }

    public void setQyWeixinUserid(String qyWeixinUserid) {
        this.qyWeixinUserid = qyWeixinUserid;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public Integer getPlatformGroupId() {
        return platformGroupId;
    }

    public void setPlatformGroupId(Integer platformGroupId) {
        this.platformGroupId = platformGroupId;
    }

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public Date getRegularDate() {
        return regularDate;
    }

    public void setRegularDate(Date regularDate) {
        this.regularDate = regularDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Date getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(Date lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }
}
