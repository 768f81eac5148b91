/*
 * Platform bean plus the platform group's name; it is the base for PlatformAndGroupVo.
 */
package cc.mirifen.authority.entity;

public class PlatformEntityVo extends PlatformEntity {

    private String platformGroupName;

    public String getPlatformGroupName() {
        return platformGroupName;
    }

    public void setPlatformGroupName(String platformGroupName) {
        this.platformGroupName = platformGroupName;
    }
}
