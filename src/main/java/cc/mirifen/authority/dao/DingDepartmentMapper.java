package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.DingDepartmentEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;

/**
 * 钉钉部门<br>
 * <p>
 */
@Mapper
public interface DingDepartmentMapper extends BaseDao<DingDepartmentEntity, Integer> {

}
