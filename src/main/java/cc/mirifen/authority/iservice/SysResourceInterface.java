/*
 * Declares resource and resource-group operations: single resources by Integer id or by path,
 * saves and updates wrapped in BaseJsonVo, paged listings of resources, parent and leaf resources
 * and groups, group membership and relation writes, and lookups of users tied to a user through a
 * resource. The paged methods return PageInfo, and the association lookups return Sets.
 */
package cc.mirifen.authority.iservice;

import cc.mirifen.authority.entity.MallResourceEntity;
import cc.mirifen.authority.entity.MallResourceGroupEntity;
import cc.mirifen.authority.entity.MallResourceGroupRelationEntity;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Set;

public interface SysResourceInterface {

	MallResourceEntity getMallResource(Integer id);

	/**
	 * Overload keyed by a path string; getResourceWithPath below takes the same argument type.
	 */
	MallResourceEntity getMallResource(String path);

	BaseJsonVo saveMallResource(MallResourceEntity entity);

	BaseJsonVo updateMallResource(MallResourceEntity entity);

	public PageInfo getMallResourceList(int pageNumber, int pageSize,
			String resourceName, Integer roleId);


	public PageInfo getMallParentResourceList(int pageNumber, int pageSize, String resourceName,Integer resourceType, Integer roleId);

	public PageInfo getMallleafResourceList(int pageNumber, int pageSize, int resourceParentId, Integer roleId);

	public PageInfo getResourceGroupList(Integer pageNumber, Integer pageSize, Integer resourceId);

	public BaseJsonVo getResourceGroupUsers(Integer groupId);

	public BaseJsonVo saveResourceGroup(MallResourceGroupEntity entity);

	/**
	 * userIds and relations arrive as String arrays, so a single call can carry many entries for
	 * one group.
	 */
	public BaseJsonVo saveResourceGroupUser(Integer groupId, String[] userIds);

	public BaseJsonVo saveResourceGroupRelations(Integer groupId, String[] relations);

	public BaseJsonVo delResourceGroup(Integer groupId);

	/**
	 * 获取关联的用户列表
	 * @param userId
	 * @param resourceId
	 * @return
	 */
	public Set<String> findAssociateUsers(String userId, Integer resourceId);

	/**
	 * 获取关联的用户列表
	 * @param userId
	 * @param resourceId
	 * @return
	 */
	public Set<String> findAssociateGroupUsers(String userId, Integer resourceId);

	MallResourceEntity getResourceWithPath(String path);

    public List<MallResourceGroupEntity> getAllResourceGroups(Integer resourceId);

    public List<MallResourceGroupRelationEntity> getResourceVisibleGroups(Integer resourceId, Integer groupId);

	/**
	 * resourceCode is a String, unlike the Integer resource ids used elsewhere here, and the
	 * result is a boxed Boolean.
	 */
	Boolean checkResource(String userId, String resourceCode);

    List<MallResourceEntity> getBaseSystem();
}
