/*
 * Menu item that extends MallUserMenuRsVo, with its own resource id, name, URL, icon and order
 * beside the inherited parent fields. parentResourceHtmlUrl is a separate field from the inherited
 * resourceHtmlUrl. Because menu_list is inherited, an item can hold further items, and each new
 * item starts with an empty list.
 */
package cc.mirifen.authority.entity;

public class MallUserMenuVo extends MallUserMenuRsVo {

    private Integer resourceId;
    private String resourceName;
    private String resourceUrl;
    private String resourceIcon;
    private Integer resourceOrder;
    private String parentResourceHtmlUrl;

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

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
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

    public String getParentResourceHtmlUrl() {
        return parentResourceHtmlUrl;
    }

    public void setParentResourceHtmlUrl(String parentResourceHtmlUrl) {
        this.parentResourceHtmlUrl = parentResourceHtmlUrl;
    }
}
