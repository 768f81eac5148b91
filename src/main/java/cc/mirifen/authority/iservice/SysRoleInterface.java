/*
 * Declares role operations: fetch one role by id, saves and updates wrapped in BaseJsonVo, a paged
 * listing, all roles, and reading or deleting a role's resources.
 */
package cc.mirifen.authority.iservice;

import cc.mirifen.authority.entity.MallRoleEntity;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import com.github.pagehelper.PageInfo;

import java.util.List;

public interface SysRoleInterface {
	
    MallRoleEntity getMallRole(int roleId);
	
	BaseJsonVo saveMallRole(MallRoleEntity entity);
	
	BaseJsonVo updateMallRole(MallRoleEntity entity);
	
	PageInfo getMallRoleList(int pageNumber, int pageSize, String roleName,int platformGroupId, String userId);

	List<MallRoleEntity>getAllRoles();
	
	BaseJsonVo getRoleResources(Integer roleId);
	
	void deleteRoleResource(Integer roleId);
	
	void deleteRole(Integer roleId);
	
    /**
     * rightType is a boxed Integer, like the dataType argument of the getRoleDataRight methods.
     */
    public BaseJsonVo getUserRoleRight(String userId, String pageUrl, Integer rightType);

}
