/*
 * MyBatis mapper for the user groups attached to resource groups, with a delete taking a group id
 * and two lookups of associated users for a given user and resource.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallResourceGroupUserEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 资源分组对应的用户组<br>
 * <p>
 */
@Mapper
public interface MallResourceGroupUserMapper extends BaseDao<MallResourceGroupUserEntity, Integer> {

	void deleteByGroupId(@Param("groupId") Integer groupId);

	/**
	 * The Set result collapses any duplicate user ids the query yields.
	 */
	Set<String> findAssociateUsers(@Param("userId") String userId, @Param("resourceId") Integer resourceId);

	Set<String> findAssociateGroupUsers(@Param("userId") String userId, @Param("resourceId") Integer resourceId);
}
