/*
 * Serializable bean for a platform group: id, name, description, status and creation time.
 * Platforms and roles point to a group through their platformGroupId Integer.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;
import java.util.Date;

public class PlatformGroupEntity implements Serializable {

    private Integer platformGroupId;
    private String platformGroupName;
    private String platformGroupDesc;
    private Integer status;
    /**
     * The Date is stored and returned as the same object, so edits made through the getter reach
     * this bean.
     */
    private Date createTime;

    public Integer getPlatformGroupId() {
        return platformGroupId;
    }

    public void setPlatformGroupId(Integer platformGroupId) {
        this.platformGroupId = platformGroupId;
    }

    public String getPlatformGroupName() {
        return platformGroupName;
    }

    public void setPlatformGroupName(String platformGroupName) {
        this.platformGroupName = platformGroupName;
    }

    public String getPlatformGroupDesc() {
        return platformGroupDesc;
    }

    public void setPlatformGroupDesc(String platformGroupDesc) {
        this.platformGroupDesc = platformGroupDesc;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
