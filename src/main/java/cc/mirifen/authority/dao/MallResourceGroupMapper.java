/*
 * MyBatis mapper for resource groups, built on BaseDao.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallResourceGroupEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 资源分组<br>
 * <p>
 */
@Mapper
public interface MallResourceGroupMapper extends BaseDao<MallResourceGroupEntity, Integer> {
	
    /**
     * Each row comes back as a map keyed by column, with resourceId bound under that name.
     */
    List<Map<String, Object>> getPageList(@Param("resourceId") Integer resourceId);
    
    
}
