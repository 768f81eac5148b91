/*
 * Serializable bean describing a resource: its id, name, code, type, parent resource id, URL, page
 * URL, icon, sort order, service id and status. Every property is a plain getter/setter pair with
 * no validation or defaults. Unset Integer fields therefore stay null rather than zero, and
 * callers must check them before unboxing. No equals or hashCode is defined, so two instances with
 * the same resourceId are still different keys in a set or map.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class MallResourceEntity implements Serializable {

    private Integer resourceId;
    private String resourceName;
    private String resourceCode;
    private Integer resourceType;
    /**
     * The parent is linked by id only and the bean holds no reference to the parent object, so
     * building a tree means matching ids.
     */
    private Integer resourceParentId;
    private String resourceUrl;
    private String resourceHtmlUrl;
    private String resourceIcon;
    /**
     * Sort position as an Integer; it is null when unset, so any ordering by it needs a rule for
     * nulls.
     */
    private Integer resourceOrder;
    private String serviceId;
    private Integer status;

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getResourceParentId() {
        return resourceParentId;
    }

    public void setResourceParentId(Integer resourceParentId) {
        this.resourceParentId = resourceParentId;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getResourceHtmlUrl() {
        return resourceHtmlUrl;
    }

    public void setResourceHtmlUrl(String resourceHtmlUrl) {
        this.resourceHtmlUrl = resourceHtmlUrl;
    }

    public String getResourceIcon() {
        return resourceIcon;
    }

    public void setResourceIcon(String resourceIcon) {
        this.resourceIcon = resourceIcon;
    }

    public Integer getResourceOrder() {
        return resourceOrder;
    }

    public void setResourceOrder(Integer resourceOrder) {
        this.resourceOrder = resourceOrder;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
