/*
 * Role-resource row extended with the linked resource's name, type and URL, using the same field
 * names as MallResourceEntity.
 */
package cc.mirifen.authority.entity;

public class MallRoleResourceEntityVo extends MallRoleResourceEntity {

    private String resourceName;
    private Integer resourceType;
    private String resourceUrl;

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }
}
