/*
 * Adds a platform group description and a group status to PlatformEntityVo. An instance therefore
 * carries the platform fields, the group name and these two group fields.
 */
package cc.mirifen.authority.entity;

public class PlatformAndGroupVo extends PlatformEntityVo {

    private String platformGroupDesc;
    private Integer groupStatus;

    public String getPlatformGroupDesc() {
        return platformGroupDesc;
    }

    public void setPlatformGroupDesc(String platformGroupDesc) {
        this.platformGroupDesc = platformGroupDesc;
    }

    public Integer getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(Integer groupStatus) {
        this.groupStatus = groupStatus;
    }
}
