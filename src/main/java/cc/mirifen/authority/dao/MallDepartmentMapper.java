package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallDepartmentEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;

/**
 * 商城部门<br>
 * <p>
 */
@Mapper
public interface MallDepartmentMapper extends BaseDao<MallDepartmentEntity, Integer> {

}
