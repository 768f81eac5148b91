package cc.mirifen.authority.iservice;

import cc.mirifen.authority.entity.DingDepartmentEntity;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import com.dingtalk.api.response.OapiV2UserListResponse;
import com.taobao.api.ApiException;

import java.util.List;
import java.util.Map;

public interface DingDeptStaffInterface {



	BaseJsonVo<String> getAccessToken() throws ApiException;

	/**
	 * 获取钉钉部门列表
	 * @return
	 * @throws ApiException
	 */
	public BaseJsonVo getDingDept(Long deptId, Integer level) throws ApiException;

	/**
	 * 获取钉钉员工列表
	 * @return
	 * @throws ApiException
	 */
	public BaseJsonVo getDingStaff(Long deptId) throws ApiException;

	/**
	 * 删除离职员工
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public BaseJsonVo syncLeaveStaff(String userId) throws Exception;

	/**
	 * 获取钉钉部门人员树
	 * @return
	 */
	public BaseJsonVo getTreeDingdingDepts();



	/**
	 * 更新钉钉部门到数据表中
	 * @param deptId
	 */
	public BaseJsonVo saveDingDepartDetail(Integer deptId) throws ApiException;

	/**
	 * 更新钉钉员工数据到数据表
	 * @param staff
	 */
	public BaseJsonVo saveStaffDetail(OapiV2UserListResponse.ListUserResponse staff);



	/**
	 * 生成正式员工时间
	 * @throws ApiException
	 */
	BaseJsonVo syncStaffRegularDate() throws ApiException;


	/**
	 * 生成部门上下级数据
	 */
	public BaseJsonVo buildManager() ;

	public BaseJsonVo buildManager2() ;


	/**
	 * 无状态调用
	 * @param dingdingId
	 * @return
	 */
	public BaseJsonVo<Map<String,String>> getManager(String dingdingId) ;


	/**
	 * 无状态调用
	 * @param dingdingId
	 * @return
	 */
	public BaseJsonVo<List<Map<String,String>>> getAllManager(String dingdingId) ;


	/**
	 * 无状态调用
	 * @param dingdingId
	 * @return
	 */
	public BaseJsonVo<List<Map<String,String>>> getDirectSubs(String dingdingId) ;


	/**
	 * 递归获取所有部门
	 * @param deptList
	 * @param deptId
	 * @return
	 */
	public List<Map<String, Object>> getDeptChildren(List<DingDepartmentEntity> deptList, Integer deptId);



	/**
	 * 获取子部门
	 * @param deptList
	 * @param deptId
	 * @return
	 */
	public List<Integer> getAllSubDept(List<DingDepartmentEntity> deptList, Integer deptId) ;


	/**
	 * 获取某部门所有员工
	 * @param deptId
	 * @return
	 */
	public List<String> getAllSubUserByDept(Integer deptId);


}
