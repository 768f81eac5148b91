/*
 * JPA entity pairing a resource URL with the role ids held for it as one string column, read and
 * written through plain accessors.
 */
package cc.mirifen.authority.sys;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class MallRoleResouceVo implements Serializable {

	private static final long serialVersionUID = 1L;

    /**
     * The URL is the primary key, so each URL has at most one row and one roleIds value.
     */
    @Id
   private String resourceUrl;
	@Column
   private String roleIds;
   
	public String getResourceUrl() {
		return resourceUrl;
	}
   public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}
	public String getRoleIds() {
		return roleIds;
	}
   public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}
}
