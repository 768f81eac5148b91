/*
 * MyBatis mapper for mall resources: parent and leaf lookups that take name, type, parent and role
 * arguments, plus a per-user lookup by resource code.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallResourceEntity;
import cc.mirifen.framework.core.baseclass.BaseDao;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 商城系统资源<br>
 * <p>
 */
@Mapper
public interface MallResourceMapper extends BaseDao<MallResourceEntity, Integer> {

	List<MallResourceEntity> getMallParentResourceList(@Param("resourceName")String resourceName,@Param("resourceType")Integer resourceType,@Param("roleId")Integer roleId);

	/**
	 * resourceParentId is a primitive int, so it can never be null, while roleId may be.
	 */
	List<MallResourceEntity> getMallleafResourceList(@Param("resourceParentId")int resourceParentId,@Param("roleId")Integer roleId);

    /**
     * The list is bound as resourceParentIds, so the statement must use that name rather than the
     * Java parameter name.
     */
    List<MallResourceEntity> getAllMallleafResourceList(@Param("resourceParentIds") List<Integer> resourceParentId,@Param("roleId")  Integer roleId);

	List<MallResourceEntity> getAllMallParentResourceList(@Param("resourceName")String resourceName,@Param("resourceType")Integer resourceType,@Param("roleId")Integer roleId);

	List<MallResourceEntity> getAllMallResourceList(@Param("resourceName")String resourceName,@Param("resourceType")Integer resourceType,@Param("roleId")Integer roleId);

	List<MallResourceEntity>  getCustomerResource(@Param("userId")String userId, @Param("resourceCode")String resourceCode);
}
