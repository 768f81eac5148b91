/*
 * Declares the user service over MallUserEntity records keyed by String ids, inheriting the base
 * operations from BaseInterface. Its methods cover creating and updating users, paged and unpaged
 * listing, user-role and role-resource links, menu and resource lookups per user, subordinate and
 * leadership checks between two user ids, and lookups by role, department, status, class or
 * dingding id. Paged queries return PageInfo, while the other results come back as raw entities,
 * lists and sets, or wrapped in BaseJsonVo.
 */
package cc.mirifen.authority.iservice;

import cc.mirifen.authority.entity.MallRoleResourceEntity;
import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.entity.MallUserEntityVo;
import cc.mirifen.authority.entity.MallUserMenuRsVo;
import cc.mirifen.authority.entity.MallUserRoleEntity;
import cc.mirifen.framework.common.vo.BaseJsonVo;
import cc.mirifen.framework.core.baseclass.BaseInterface;

import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.util.Pair;

public interface MallUserInterface extends BaseInterface<MallUserEntity,String> {
	 /**
     * 获取门店的客户经理信息
     * @param employeeId
     * @return
     */
	 BaseJsonVo<Pair<String,String>> getDistributorUser(String employeeId);
	
	/**
	 * 获取所有用户
	 * @param financialDeptId
	 * @return
	 */
	BaseJsonVo getAllUserOptionList(Integer financialDeptId);
	/**
	 * 保存用户数据
	 * @param sysUser
	 * @return
	 */
	BaseJsonVo saveMallUser(MallUserEntity sysUser);
	/**
	 * 保存用户数据
	 * @param sysUser
	 * @return
	 */
	BaseJsonVo updateMallUser(MallUserEntity sysUser);
	
	/**
	 * Returns a PageInfo for the page chosen by pageNum and pageSize; the other three arguments
	 * are the ones getMallUserInfoByParam takes, without dingdingId.
	 */
	PageInfo getMallUserList(Integer pageNum, Integer pageSize,String userName,String userNick,Integer platformGroupId);

	/**
	 * getAllSysUserWithoutPage
	 * @param keyword
	 * @return
     */
	public List<MallUserEntity> getAllSysUserWithoutPage(String keyword);
	/**
	 * 获取用户的昵称
	 * @param userId 用户编号
	 * @return
	 */
	String getMallUserNickName(String userId);
	/**
	 * 获取用户信息
	 * @param userId 用户编号
	 * @return
	 */
	MallUserEntity getMallUser(String userId);
	

	/**
	 * Unlike getMallUserNickName, which returns a plain String, this returns the result wrapped in
	 * a BaseJsonVo.
	 */
	BaseJsonVo getUserNickName(String userId);
	/**
	 * 获取用户实体
	 * @param name 用户名称
	 * @return
	 */
	MallUserEntity getSysUser4name(String name);

	
	/**
	 * Takes only a user id, while the SysUserInterface variant also takes sysCode and isSub.
	 */
	List<MallUserMenuRsVo> getSysUserMenu(String userId);
	
	List<Integer> getSysUserRoleList(String userId);
	
	List<String> getSysUserResourceList(String userId);


	PageInfo getMallUserRoleList(int pageNumber, int pageSize, String userId);


	void saveUserRole(MallUserRoleEntity entity);


	void deleteUserRole(int id);


	PageInfo getMallRoleResourceList(int pageNumber, int pageSize, String roleId, int resourceType);


	void saveRoleResource(MallRoleResourceEntity entity);


	void deleteRoleResource(long id);
	/**
	 * 同步钉钉用户到本系统用户
	 * @return
	 */
	BaseJsonVo syncSysUsers();
	
	/**
	 * Differs from the SysUserInterface form by the extra name argument.
	 */
	public BaseJsonVo getBaseUserList(int type,String userId,String name);
	
	/**
	 * 查找太需要走审批的人数
	 * @param roleId
	 * @return
	 */
	public Integer getRoleUserCount(Integer roleId);

	/**
	 * Returns a Set, so each subordinate id appears at most once.
	 */
	public Set<String> getSubordinate(String userId);

	Set<String> getFinancialSubordinate(String userId);

	/**
	 * These three checks take leaderId first and subordinateId second, and their boxed Boolean
	 * results allow null.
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

    void deleteByUserId(String userId);

    /**
     * The type argument here is the MallUserEntity from the framework login utilities, a different
     * class from the authority entity imported above.
     */
    BaseJsonVo<cc.mirifen.framework.common.utils.login.MallUserEntity> getUserEntity(String userId);

    String getDingDingDeptNames(String userId);

	/**
	 * Takes a primitive int limitStart instead of the pageNum and pageSize pair used by the
	 * PageInfo queries, and returns String values.
	 */
	List<String> getUnRegularUser(int limitStart);

	/**
	 * regularDate is passed as a String rather than a date type, and the method returns an int.
	 */
	int updateRDateByDingDingId(String dingDingId, String regularDate);

    MallUserEntity getUserByDingdingID(String dingdingId);

    List<MallUserEntity> getAllActiveUsers();

	List<MallUserEntity> getAllClassUsers(Integer classId);
}
