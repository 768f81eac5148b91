package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallLoginLogEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;

/**
 * 商城系统登录日志<br>
 * <p>
 */
@Mapper
public interface MallLoginLogMapper extends BaseDao<MallLoginLogEntity, Integer> {

}
