/*
 * Serializable row that attaches a typed value to a role and a resource: dataType is an Integer
 * and dataValue a String. The row id is a Long, unlike the Integer ids of most sibling beans.
 */
package cc.mirifen.authority.entity;

import java.io.Serializable;

public class MallRoleDataEntity implements Serializable {

    private Long id;
    private Integer roleId;
    private Integer resourceId;
    private Integer dataType;
    private String dataValue;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }
}
