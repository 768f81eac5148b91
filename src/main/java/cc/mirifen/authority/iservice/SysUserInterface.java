/*
 * Declares a user service that repeats most MallUserInterface operations, with some signatures
 * changed, and adds lookup by mobile number, password update, login and access time updates, and
 * role data rights. Unlike MallUserInterface, it does not extend BaseInterface, so it has no
 * inherited base operations.
 */
package cc.mirifen.authority.iservice;

import cc.mirifen.authority.entity.MallRoleResourceEntity;
import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.entity.MallUserEntityVo;
import cc.mirifen.authority.entity.MallUserMenuRsVo;
import cc.mirifen.authority.entity.MallUserRoleEntity;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public interface SysUserInterface {
    /**
     * Takes code, state and scope strings and returns a MallUserEntity directly rather than a
     * BaseJsonVo.
     */
    MallUserEntity loginQw(String code, String state, String scope);

	BaseJsonVo saveMallUser(MallUserEntity entity);

	BaseJsonVo updateMallUser(MallUserEntity entity);
	
	PageInfo getMallUserList(Integer pageNumber, Integer pageSize,String userName,String userNick,Integer platformGroupId);

	String getMallUserNickName(String userId);

	MallUserEntity getMallUser(String id);
	
	MallUserEntity getSysUser4name(String account);

	/**
	 * Adds sysCode and isSub to the user id; isSub is a String rather than a boolean.
	 */
	List<MallUserMenuRsVo> getSysUserMenu(String userId,String sysCode,String isSub);

	List<Integer> getSysUserRoleList(String userId);

	List<String> getSysUserResourceList(String userId);

	PageInfo getMallUserRoleList(int pageNumber, int pageSize, String userId);

	void saveUserRole(MallUserRoleEntity entity);

	void deleteUserRole(int id);

	PageInfo getMallRoleResourceList(int pageNumber, int pageSize, String roleId, int resourceType);

	void saveRoleResource(MallRoleResourceEntity entity);

	void deleteRoleResource(long id);
	
	BaseJsonVo syncSysUsers();
	
	/**
	 * Takes two arguments, without the name argument of the MallUserInterface form.
	 */
	BaseJsonVo getBaseUserList(int type,String userId);
	
	/**
	 * 找到需要,走审批的人数
	 * @param roleId
	 * @return
	 */
	Integer getRoleUserCount(Integer roleId);

	/**
	 * Both subordinate lookups return Sets, so no id is repeated in a result.
	 */
	public Set<String> getSubordinate(String userId);

	public Set<String> getFinancialSubordinate(String userId);

	/**
	 * The leadership checks take leaderId first and subordinateId second and return a boxed
	 * Boolean.
	 */
	public Boolean isLeadershipRelation(String leaderId,String subordinateId);
	public Boolean isLeadershipRelationNew(String leaderId,String subordinateId);

	public Boolean isLeadership(String leaderId,String subordinateId);
	List<MallUserEntity> getSysUserList4RoleId(Integer roleId);

	List<MallUserEntityVo> getMallUserInfoByParam(String userName, String userNick, String dingdingId, Integer platformGroupId);
	public int updateUserDingDingIdById(String userId, String dingDingId);

	List<MallUserEntity> getSysUserListByStatus();

	List<Map<String, Object>> getDeparts();

	List<MallUserEntity> getEqualDeptUser(String userId);


	/**
	 * 通过手机号获取用户
	 *
	 * @param phone
	 * @return
     */
	MallUserEntity getMallUserByMobile(String phone);


	/**
	 * 更改某用户密码
	 *
	 * @param userId
	 * @param password
	 * @return
	 */
	BaseJsonVo updateSysUserPwd(String userId, String password);


	/**
	 * 更新用户最后登陆信息
	 *
	 * @param userId
	 * @return
	 */
	BaseJsonVo updateUserLoginTime(String userId);

	/**
	 * 更改用户最后访问时间
	 * @param userId
	 * @return
	 */
	BaseJsonVo updateUserAccessTime(String userId);


	Map<Integer, List<String>> getRoleDataRight(String userId, @Nullable String pageRouterUrl, @Nullable Integer dataType);
}
