package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.DingStaffEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;

/**
 * 钉钉员工<br>
 * <p>
 */
@Mapper
public interface DingStaffMapper extends BaseDao<DingStaffEntity, String> {
	
	
}
