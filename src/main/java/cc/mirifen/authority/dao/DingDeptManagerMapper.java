/*
 * MyBatis mapper for department-manager records that adds a delete taking a department id to the
 * generic operations it inherits from BaseDao.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.DingDeptManagerEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 钉钉部门负责人<br>
 * <p>
 */
@Mapper
public interface DingDeptManagerMapper extends BaseDao<DingDeptManagerEntity, Integer> {

	void deleteByDeptId(@Param("deptId") Integer deptId);
}
