/*
 * MyBatis mapper for mall users keyed by a String id: lookups by name, menu, role and resource
 * lists, subordinate and leader sets, and updates of status, password, dingding id and date
 * fields, on top of BaseDao.
 */
package cc.mirifen.authority.dao;

import cc.mirifen.authority.entity.MallRoleResourceEntityVo;
import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.entity.MallUserEntityVo;
import cc.mirifen.authority.entity.MallUserMenuVo;
import cc.mirifen.authority.entity.MallUserRoleEntityVo;
import cc.mirifen.framework.core.baseclass.BaseDao;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 商城子系统用户<br>
 * <p>
 */
@Mapper
public interface MallUserMapper extends BaseDao<MallUserEntity, String> {

	/**
	 * Bound as user_name, so the statement refers to that key, not to name.
	 */
	MallUserEntity getSysUser4name(@Param("user_name") String name);

	List<MallUserEntityVo> getMallUserList(@Param("userName")String userName, @Param("userNick")String userNick,@Param("platformGroupId")int platformGroupId);

	/**
	 * Binds user_id here while other methods bind userId; each mapped statement must use the
	 * spelling its method binds.
	 */
	List<MallUserMenuVo> getUserMenuList(@Param("user_id") String user_id, @Param("serviceId") String serviceId, @Param("btnShow") String btnShow);

	List<Integer> getSysUserRoleList(@Param("user_id")String user_id);

	List<String> getSysUserResourceList(@Param("user_id")String user_id);

	List<MallUserRoleEntityVo> getMallUserRoleList(@Param("userId")String userId);

	List<MallRoleResourceEntityVo> getMallRoleResourceList(@Param("roleId")String roleId, @Param("resourceType")int resourceType);

	void syncSysUsers();

	/**
	 * type is a primitive int, so callers must always pass a value.
	 */
	List<Map<String, String>> getBaseUserList(@Param("type") int type);

	/**
	 * The Set result drops duplicate ids.
	 */
	Set<String> findAllSubordinate(@Param("userId") String userId);

	Set<String> findAllFinancialSubordinate(@Param("userId") String userId);

	Set<String> findLeaderByUserId(@Param("userId")String userId);

	List<MallUserEntity> getSysUserList4RoleId(@Param("roleId")Integer roleId);

	List<MallUserEntityVo> getMallUserInfoByParam(@Param("userName") String userName, @Param("userNick") String userNick,@Param("dingdingId") String dingdingId, @Param("platformGroupId") int platformGroupId);

	int updateUserDingDingIdById(@Param("userId") String userId, @Param("dingdingId") String dingdingId);

	List<MallUserEntity> getSysUserListByStatus();

	List<Map<String, Object>> getDeparts();

	int updateSysUserPwd(@Param("userId")String userId, @Param("pwd")String pwd);

	int updateCmsMallUserStatus(@Param("userId") String userId);

	List<MallUserEntity> getAllSysUser(@Param("nameOrEmail")String nameOrEmail);

	String getUserDeptNames(@Param("userId") String userId);

	/**
	 * limitStart is a primitive int, so it always reaches the statement as a number.
	 */
	List<String> getUnRegularUser(@Param("limitStart") int limitStart);

	int updateRDateByDingDingId(@Param("dingdingId") String dingdingId, @Param("rDate") String rDate);

	List<MallUserEntity> getAllActiveUsers();

	List<MallUserEntity> getAllClassUsers(Integer classId);
}
