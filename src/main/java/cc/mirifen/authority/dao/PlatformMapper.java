/*
 * MyBatis mapper for platforms: one lookup returns a platform with its group, another lists
 * platforms by group id.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.PlatformAndGroupVo;
import cc.mirifen.authority.entity.PlatformEntity;
import cc.mirifen.authority.entity.PlatformEntityVo;
import cc.mirifen.framework.core.baseclass.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 商城凭据平台<br>
 * <p>
 */
@Mapper
public interface PlatformMapper extends BaseDao<PlatformEntity, Integer> {

	/**
	 * The single unannotated argument is passed directly to the statement.
	 */
	PlatformAndGroupVo getPlatformAndGroup(int platformId);

	List<PlatformEntityVo> getPlatformList(@Param("platformGroupId") int platformGroupId);
}
