/*
 * Serializable bean for one login record: login name, header, time, ip, outcome and reason. The
 * outcome field success is kept as a String, not a boolean, and every property is a plain
 * getter/setter pair.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;
import java.util.Date;

public class MallLoginLogEntity implements Serializable {

    private Integer id;
    private String loginName;
    private String header;
    /**
     * The getter returns the stored Date itself, so changing the returned object changes this
     * record's time.
     */
    private Date loginTime;
    private String ip;
    private String success;
    private String reason;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
