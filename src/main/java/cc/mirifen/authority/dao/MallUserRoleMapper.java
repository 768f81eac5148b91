/*
 * MyBatis mapper for user-to-role rows, with a count per role, a delete taking a user id, and a
 * data-right lookup taking user, page URL and data type.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallUserRoleEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 用户角色对应关系<br>
 * <p>
 */
@Mapper
public interface MallUserRoleMapper extends BaseDao<MallUserRoleEntity, Integer> {

	Integer getUserCount(@Param("roleId")Integer roleId);

	void deleteByUserId(@Param("userId") String userId);

    List<String> getRoleDataRight(@Param("userId")String userId, @Param("pageRouterUrl")String url, @Param("dataType")Integer type);
}
