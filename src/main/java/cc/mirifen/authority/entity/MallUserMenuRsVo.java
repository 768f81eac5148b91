/*
 * Serializable menu node holding a parent resource's id, name, icon, order and page URL, plus a
 * list of child items. Each child is a MallUserMenuVo, which extends this class, so a child also
 * carries the parent fields and its own menu_list.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallUserMenuRsVo implements Serializable {

    private Integer parentResourceId;
    private String parentResourceName;
    private String parentResourceIcon;
    private Integer parentResourceOrder;
    private String resourceHtmlUrl;
    /**
     * Starts as an empty ArrayList so children can be added at once. setMenu_list replaces the
     * list, and passing null makes the getter return null.
     */
    private List<MallUserMenuVo> menu_list = new ArrayList<>();

    public Integer getParentResourceId() {
        return parentResourceId;
    }

    public void setParentResourceId(Integer parentResourceId) {
        this.parentResourceId = parentResourceId;
    }

    public String getParentResourceName() {
        return parentResourceName;
    }

    public void setParentResourceName(String parentResourceName) {
        this.parentResourceName = parentResourceName;
    }

    public String getParentResourceIcon() {
        return parentResourceIcon;
    }

    public void setParentResourceIcon(String parentResourceIcon) {
        this.parentResourceIcon = parentResourceIcon;
    }

    public Integer getParentResourceOrder() {
        return parentResourceOrder;
    }

    public void setParentResourceOrder(Integer parentResourceOrder) {
        this.parentResourceOrder = parentResourceOrder;
    }

    public String getResourceHtmlUrl() {
        return resourceHtmlUrl;
    }

    public void setResourceHtmlUrl(String resourceHtmlUrl) {
        this.resourceHtmlUrl = resourceHtmlUrl;
    }

    public List<MallUserMenuVo> getMenu_list() {
        return menu_list;
    }

    public void setMenu_list(List<MallUserMenuVo> menu_list) {
        this.menu_list = menu_list;
    }
}
