/*
 * MyBatis mapper for mall roles: listing with name, platform group and user arguments, reading and
 * deleting a role's resources, and a check that takes a page URL and user.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallRoleEntity;
import cc.mirifen.authority.entity.MallRoleEntityVo;
import cc.mirifen.framework.core.baseclass.BaseDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 商城角色<br>
 * <p>
 */
@Mapper
public interface MallRoleMapper extends BaseDao<MallRoleEntity, Integer> {

    List<MallRoleEntityVo> getMallRoleList(@Param("roleName")String roleName,@Param("platformGroupId") int platformGroupId, @Param("userId") String userId);

    List<Map<String, Object>> getRoleResource(@Param("roleId") Integer roleId);

    void deleteRoleResource(@Param("roleId") Integer roleId);

	/**
	 * Primitive int return: a query yielding no value fails instead of giving zero.
	 */
	int getUserRoleRight(@Param("pageUrl")String pageUrl, @Param("userId")String userId);

}
