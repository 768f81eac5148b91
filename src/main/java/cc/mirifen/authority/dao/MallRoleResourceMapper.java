package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallRoleResourceEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import org.apache.ibatis.annotations.Mapper;

/**
 * 角色资源对应关系<br>
 * <p>
 */
@Mapper
public interface MallRoleResourceMapper extends BaseDao<MallRoleResourceEntity, Long> {

}
