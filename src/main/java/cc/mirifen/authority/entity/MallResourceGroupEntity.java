/*
 * Serializable bean for a resource group with an id, a name, a type and a single resourceId
 * Integer rather than a list. No equals or hashCode is defined.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class MallResourceGroupEntity implements Serializable {

    private Integer groupId;
    private String groupName;
    private Integer groupType;
    private Integer resourceId;

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }
}
