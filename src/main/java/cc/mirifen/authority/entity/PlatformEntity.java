/*
 * Serializable bean for a platform: id, name, description, type, platform group id, status,
 * creation time, API and web paths, and the page and server domains. All properties are plain
 * getter/setter pairs with no defaults. Unset Integer fields stay null and must be checked before
 * unboxing. PlatformEntityVo and PlatformAndGroupVo extend it with group data.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;
import java.util.Date;

public class PlatformEntity implements Serializable {

    private Integer platformId;
    private String platformName;
    private String platformDesc;
    private Integer platformType;
    /**
     * The group is linked by id only; the group's name is carried by PlatformEntityVo, not here.
     */
    private Integer platformGroupId;
    private Integer status;
    /**
     * The getter returns the stored Date itself, so a caller that modifies it modifies this bean.
     */
    private Date createTime;
    /**
     * Paths and domains are free-form Strings with no format check or normalisation.
     */
    private String apiPath;
    private String webPath;
    private String domainPage;
    private String domainServer;

    public Integer getPlatformId() {
        return platformId;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformDesc() {
        return platformDesc;
    }

    public void setPlatformDesc(String platformDesc) {
        this.platformDesc = platformDesc;
    }

    public Integer getPlatformType() {
        return platformType;
    }

    public void setPlatformType(Integer platformType) {
        this.platformType = platformType;
    }

    public Integer getPlatformGroupId() {
        return platformGroupId;
    }

    public void setPlatformGroupId(Integer platformGroupId) {
        this.platformGroupId = platformGroupId;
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

    public String getApiPath() {
        return apiPath;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

    public String getDomainPage() {
        return domainPage;
    }

    public void setDomainPage(String domainPage) {
        this.domainPage = domainPage;
    }

    public String getDomainServer() {
        return domainServer;
    }

    public void setDomainServer(String domainServer) {
        this.domainServer = domainServer;
    }
}
