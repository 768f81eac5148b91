package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.PlatformGroupEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;

/**
 * 平台组<br>
 * <p>
 */
@Mapper
public interface PlatformGroupMapper extends BaseDao<PlatformGroupEntity, Integer> {

}
