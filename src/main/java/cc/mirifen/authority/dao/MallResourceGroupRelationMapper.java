/*
 * MyBatis mapper for resource-group relation rows that extends BaseDao with a delete taking a
 * group id.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallResourceGroupRelationEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 资源分组对应的关联关系<br>
 * <p>
 */
@Mapper
public interface MallResourceGroupRelationMapper extends BaseDao<MallResourceGroupRelationEntity, Integer> {

	void deleteByGroupId(@Param("groupId") Integer groupId);
	
}
