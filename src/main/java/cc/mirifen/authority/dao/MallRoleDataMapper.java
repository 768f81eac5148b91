/*
 * MyBatis mapper for role-to-data rows, keyed by Long in BaseDao, with a delete that takes both a
 * role id and a data type.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallRoleDataEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 角色数据对应关系<br>
 * <p>
 */
@Mapper
public interface MallRoleDataMapper extends BaseDao<MallRoleDataEntity, Long> {

	void deleteRoleDatas(@Param("roleId") Integer roleId, @Param("dataType")Integer dataType);

}
