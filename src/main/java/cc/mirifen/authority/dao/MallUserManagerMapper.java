/*
 * MyBatis mapper for manager records, built on BaseDao, adding a delete that takes a String user
 * id.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallUserManagerEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 部门负责人<br>
 * <p>
 */
@Mapper
public interface MallUserManagerMapper extends BaseDao<MallUserManagerEntity, Integer> {

	void deleteByUserId(@Param("userId") String userId);

}
