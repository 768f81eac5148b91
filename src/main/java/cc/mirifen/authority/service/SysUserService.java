/*
 * Manages back-office user accounts and their access data on top of MyBatis mappers. It saves and
 * updates users with a hashed password, logs users in through the enterprise WeChat API, and pages
 * user, role and resource lists with PageHelper. It builds a two-level menu tree from flat menu
 * rows and walks leader and subordinate links recursively. Results are cached in three ways:
 * read-through cache annotations, direct Redis calls in isLeadership, and per-page data-right
 * lookups that fall back to the current HTTP request for the page address.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.apiInvoke.mall.AccessToken2Invoke;
import cc.mirifen.authority.dao.MallRoleResourceMapper;
import cc.mirifen.authority.dao.MallUserMapper;
import cc.mirifen.authority.dao.MallUserRoleMapper;
import cc.mirifen.authority.entity.MallRoleResourceEntity;
import cc.mirifen.authority.entity.MallRoleResourceEntityVo;
import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.entity.MallUserEntityVo;
import cc.mirifen.authority.entity.MallUserMenuRsVo;
import cc.mirifen.authority.entity.MallUserMenuVo;
import cc.mirifen.authority.entity.MallUserRoleEntity;
import cc.mirifen.authority.entity.MallUserRoleEntityVo;
import cc.mirifen.authority.iservice.SysUserInterface;
import cc.mirifen.framework.common.utils.cache.RedisCacheUtil;
import cc.mirifen.framework.common.utils.date.DateUtils;
import cc.mirifen.framework.common.utils.ids.IDGenerate;
import cc.mirifen.framework.common.utils.sign.MD5;
import cc.mirifen.framework.common.utils.string.StringUtils;
import cc.mirifen.framework.common.utils.web.RequestDetail;
import cc.mirifen.framework.common.vo.BaseJsonVo;
import cc.mirifen.sms.aicall.util.HttpClientUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.code.ssm.api.InvalidateSingleCache;
import com.google.code.ssm.api.ParameterValueKeyProvider;
import com.google.code.ssm.api.ReadThroughSingleCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class SysUserService implements SysUserInterface {
    private static final Logger logger = LoggerFactory.getLogger(SysUserService.class);

    @Autowired
    MallUserMapper mallUserMapper;

    @Autowired
    MallUserRoleMapper mallUserRoleMapper;

    @Autowired
    MallRoleResourceMapper mallRoleResourceMapper;
    @Autowired
    RedisCacheUtil redisCacheUtil;

    @Autowired
    SysUserInterface sysUserInterface;

    @Autowired
    private AccessToken2Invoke accessTokenInvoke;

    /**
     * Base address of the enterprise WeChat API, taken from the qyweixin.url property. The
     * annotation supplies a default when the property is absent; loginQw appends the getuserinfo
     * path to it.
     */
    @Value("${qyweixin.url:https://qyapi.weixin.qq.com}")
    private String qyWeixinUrl;

    @Override
    @InvalidateSingleCache(namespace = "getFinancialSubordinate")
    public BaseJsonVo saveMallUser(MallUserEntity mallUserEntity) {

        // Validation runs before the id, create time and user type are assigned, so a rejected
        // entity leaves the database untouched. The paramError result goes back to the caller as
        // is.
        BaseJsonVo rs = validUser(mallUserEntity);
        if (!rs.isSuccess()) {
            return rs;
        }
        mallUserEntity.setUserId(IDGenerate.getUniqueID() + "");
        mallUserEntity.setCreateTime(DateUtils.now());
        mallUserEntity.setUserType(1);
        // The plain password is replaced by its salted MD5 sign before insert, so only the hash is
        // ever stored.
        mallUserEntity.setPassword(MD5.sign("mirifen", mallUserEntity.getPassword()));
        mallUserMapper.insertSelective(mallUserEntity);
        return BaseJsonVo.success("");
    }

    @Override
    public MallUserEntity loginQw(String code, String state, String scope) {
        logger.info("code={}，state={}，scope={}", code, state, scope);
        // Fetches an access token for platform id 7 through AccessToken2Invoke. If that call
        // fails, control drops to the final throw and the token error message is reported instead.
        BaseJsonVo<String> jsonVo = this.accessTokenInvoke.getAccessTokenValueByPlatformId(7);
        if (jsonVo.isSuccess()) {
            String accessToken = jsonVo.getValue();
            String urlStr = String.format("%s/cgi-bin/auth/getuserinfo?access_token=%s&code=%s", qyWeixinUrl, accessToken, code);
            // the access token is masked before logging
            String logUrl = urlStr.replace("access_token=" + accessToken, "access_token=***");
            logger.info("urlStr={} ", logUrl);
            String result = HttpClientUtils.doGetWithUrl(urlStr);
            logger.info("urlStr={}，result={}", logUrl, result);
            JSONObject jsonObject = JSON.parseObject(result);
            // Objects.equals also covers a reply with no errcode field, because the resulting null
            // is not equal to 0 and leads to the error branch with the reply's errmsg.
            if (Objects.equals(jsonObject.getInteger("errcode"), 0)) {
                if (jsonObject.containsKey("userid")) {
                    MallUserEntity query = new MallUserEntity();
                    query.setQyWeixinUserid(jsonObject.getString("userid"));
                    // Looks up the local account whose enterprise WeChat user id matches the one
                    // in the reply. No match means the account was never linked, which fails the
                    // login.
                    MallUserEntity userEntity = this.mallUserMapper.getSingle(query);
                    if (userEntity == null) {
                        logger.error("用户:{}未设置企微帐号", jsonObject.getString("userid"));
                        throw new RuntimeException("用户未设置企微帐号");
                    }

                    // Only status 1 counts as active. Any other value rejects the login even
                    // though the WeChat lookup succeeded.
                    if (userEntity.getStatus() != 1) {
                        logger.error("用户:{}已被禁用", userEntity.getUserName());
                        throw new RuntimeException("用户已被禁用");
                    }
                    return userEntity;
                } else {
                    logger.error("用户未加入企微");
                    throw new RuntimeException("用户未加入企微");
                }
            } else {
                logger.error("查询用户信息出错:{}", jsonObject.getString("errmsg"));
                throw new RuntimeException(jsonObject.getString("errmsg"));
            }
        }
        logger.error("查询accessToken出错:{}", jsonVo.getMessage());
        throw new RuntimeException(jsonVo.getMessage());
    }

    @Override
    @InvalidateSingleCache(namespace = "getFinancialSubordinate")
    public BaseJsonVo updateMallUser(MallUserEntity mallUserEntity) {
        BaseJsonVo rs = validUser(mallUserEntity);
        if (!rs.isSuccess()) {
            return rs;
        }
        // An empty or absent password means keep the current one, so only a supplied value is
        // hashed. Without this check a blank password would be signed and written over the stored
        // hash.
        if (!StringUtils.isEmpty(mallUserEntity.getPassword())) {
            mallUserEntity.setPassword(MD5.sign("mirifen", mallUserEntity.getPassword()));
        }
        mallUserMapper.updateByPrimaryKeySelective(mallUserEntity);
        return BaseJsonVo.success("");
    }

    /**
     * Checks the required fields in a fixed order and returns the first failure: login name,
     * nickname, password, then company. Password is required only when the entity has no userId,
     * which is the save path, so updates may omit it.
     */
    private BaseJsonVo validUser(MallUserEntity mallUserEntity) {
        if (StringUtils.isEmpty(mallUserEntity.getUserName())) {
            return BaseJsonVo.paramError("登录名不能为空");
        }
        if (StringUtils.isEmpty(mallUserEntity.getUserNick())) {
            return BaseJsonVo.paramError("昵称不能为空");
        }
        if (StringUtils.isEmpty(mallUserEntity.getUserId()) && StringUtils.isEmpty(mallUserEntity.getPassword())) {
            return BaseJsonVo.paramError("密码不能为空");
        }
        if (mallUserEntity.getPlatformGroupId() == null) {
            return BaseJsonVo.paramError("所属公司不能为空");
        }
        return BaseJsonVo.success("");
    }

    /**
     * Results are cached for 7200 seconds, keyed on all five arguments in the order given. A new
     * user will not show up in a cached page until that entry expires.
     */
    @Override
    @ReadThroughSingleCache(namespace = "SysUserService.getMallUserList", expiration = 7200)
    public PageInfo getMallUserList(@ParameterValueKeyProvider(order = 0) Integer pageNum, @ParameterValueKeyProvider(order = 1) Integer pageSize,
                                    @ParameterValueKeyProvider(order = 2) String userName, @ParameterValueKeyProvider(order = 3) String userNick, @ParameterValueKeyProvider(order = 4) Integer platformGroupId) {
        // PageHelper.startPage binds paging to the next query on this thread, so the mapper call
        // must come right after it. The rows land in page, which is why the mapper's own return
        // value is ignored.
        Page<MallUserEntityVo> page = PageHelper.startPage(pageNum, pageSize);
        mallUserMapper.getMallUserList(userName, userNick, platformGroupId);
        return page.toPageInfo();
    }


    @Override
    @ReadThroughSingleCache(namespace = "getMallUserNickName", expiration = 7200)
    public String getMallUserNickName(@ParameterValueKeyProvider String user_id) {
        MallUserEntity mallUserEntity = getMallUser(user_id);
        // A missing user yields an empty string rather than null, and that empty value is what
        // gets cached for the id.
        return mallUserEntity == null ? "" : mallUserEntity.getUserNick();
    }

    @Override
    public MallUserEntity getMallUser(@ParameterValueKeyProvider String user_id) {
        return mallUserMapper.selectByPrimaryKey(user_id);
    }

    @Override
    public MallUserEntity getSysUser4name(String user_name) {
        return mallUserMapper.getSysUser4name(user_name);
    }

    @Override
    public List<MallUserMenuRsVo> getSysUserMenu(String user_id, String serviceId, String btnShow) {
        // Flat rows, where each row carries its own resource fields plus those of its parent.
        List<MallUserMenuVo> ls = mallUserMapper.getUserMenuList(user_id, serviceId, btnShow);
        List<MallUserMenuRsVo> rs = new ArrayList<>();


        // Groups the rows by parent id. When a row exists for that parent id, the group becomes
        // that row's menu_list, nesting it. Otherwise the group becomes a new root built from the
        // first child's parent fields. Example: rows A (parent P, no row for P) and B (parent A)
        // produce one root P holding A, and A holds B.
        ls.stream().collect(Collectors.groupingBy(o -> o.getParentResourceId())).entrySet().forEach(longListEntry -> {
            Optional<MallUserMenuVo> any = ls.stream().filter(m -> m.getResourceId().equals(longListEntry.getKey())).findAny();
            if (any.isPresent()) {
                any.get().setMenu_list(longListEntry.getValue());
                // Children are sorted by resourceOrder in ascending order. The root list is sorted
                // the same way by parentResourceOrder at the end.
                any.get().getMenu_list().sort((o1, o2) -> o1.getResourceOrder() - o2.getResourceOrder());
            } else {
                MallUserMenuRsVo rsvo = new MallUserMenuRsVo();
                rsvo.setMenu_list(longListEntry.getValue());
                rsvo.setParentResourceId(longListEntry.getKey());
                rsvo.setParentResourceName(longListEntry.getValue().get(0).getParentResourceName());
                rsvo.setParentResourceIcon(longListEntry.getValue().get(0).getParentResourceIcon());
                rsvo.setParentResourceOrder(longListEntry.getValue().get(0).getParentResourceOrder());
                rsvo.setResourceHtmlUrl(longListEntry.getValue().get(0).getParentResourceHtmlUrl());
                rsvo.getMenu_list().sort((o1, o2) -> o1.getResourceOrder() - o2.getResourceOrder());
                rs.add(rsvo);
            }
        });
        rs.sort((o1, o2) -> o1.getParentResourceOrder() - o2.getParentResourceOrder());
        return rs;
    }

    @Override
    public List<Integer> getSysUserRoleList(String user_id) {
        return mallUserMapper.getSysUserRoleList(user_id);
    }

    @Override
    public List<String> getSysUserResourceList(String user_id) {
        return mallUserMapper.getSysUserResourceList(user_id);
    }

    @Override
    public PageInfo getMallUserRoleList(int pageNum, int pageSize, String userId) {
        // Same PageHelper pattern as getMallUserList: the page object captures the rows of the
        // query that follows.
        Page<MallUserRoleEntityVo> page = PageHelper.startPage(pageNum, pageSize);
        mallUserMapper.getMallUserRoleList(userId);
        return page.toPageInfo();
    }

    @Override
    public void saveUserRole(MallUserRoleEntity mallUserRoleEntity) {
        mallUserRoleMapper.insertSelective(mallUserRoleEntity);
    }

    @Override
    public void deleteUserRole(int id) {
        mallUserRoleMapper.deleteByPrimaryKey(id);
    }

    @Override
    public PageInfo getMallRoleResourceList(int pageNum, int pageSize, String roleId,int resourceType) {
        Page<MallRoleResourceEntityVo> page = PageHelper.startPage(pageNum, pageSize);
        mallUserMapper.getMallRoleResourceList(roleId,resourceType);
        return page.toPageInfo();
    }

    @Override
    public void saveRoleResource(MallRoleResourceEntity mallRoleResourceEntity) {
        mallRoleResourceMapper.insertSelective(mallRoleResourceEntity);
    }

    @Override
    public void deleteRoleResource(long id) {
        mallRoleResourceMapper.deleteByPrimaryKey(id);
    }

    @Override
    public BaseJsonVo syncSysUsers() {
        mallUserMapper.syncSysUsers();
        return BaseJsonVo.success(null);
    }

    @Override
    public BaseJsonVo getBaseUserList(int type,String userId) {
        List<Map<String, String>> users = mallUserMapper.getBaseUserList(type);
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        request.getParameter("pageRouterUrl");
        return BaseJsonVo.success(users);
    }

    @Override
    public Integer getRoleUserCount(Integer roleId) {
        // A null count from the mapper is turned into 0 so callers can compare it without a null
        // check.
        Integer count = mallUserRoleMapper.getUserCount(roleId);
        return count == null ? 0 : count;
    }

    @Override
    public Set<String> getSubordinate(String userId) {
        // Starts the recursive walk with an empty visited set, and returns every direct and
        // indirect subordinate of the user.
        return this.getSubordinate(userId, new HashSet<>());
    }

    /**
     * The visited set ensures each user's subordinates are expanded only once, so cycles end.
     * Example: A leads B, B leads C and C leads A. The walk expands B, then C, then A, and stops
     * when B is already visited. The result for A is {B, C, A}, which includes A itself.
     */
    private Set<String> getSubordinate(String userId, Set<String> visited) {
        Set<String> subordinate = mallUserMapper.findAllSubordinate(userId);
        Set<String> rtn = new HashSet<>();
        rtn.addAll(subordinate);
        if (subordinate != null) {
            for (String s : subordinate) {
                if (visited.add(s)) rtn.addAll(this.getSubordinate(s, visited));
            }
        }


        return rtn;
    }

    /**
     * Read-through cached per userId for 300 seconds. saveMallUser and updateMallUser name the
     * same namespace in their invalidation annotations.
     */
    @Override
    @ReadThroughSingleCache(namespace = "getFinancialSubordinate", expiration = 300)
    public Set<String> getFinancialSubordinate(@ParameterValueKeyProvider(order = 0) String userId) {

        return mallUserMapper.findAllFinancialSubordinate(userId);
    }

    @Override
    public Boolean isLeadershipRelation(String leaderId, String subordinateId) {
        // Checks whether subordinateId appears anywhere in leaderId's full subordinate tree, not
        // only among the direct reports.
        if (this.getSubordinate(leaderId).contains(subordinateId)) {
            return true;
        }
        return false;
    }

    public Set<String> getLeaderInfo(String userId) {
        return this.getLeaderInfo(userId, new HashSet<>());
    }

    /**
     * Walks upward through leaders, using the same visited-set guard as getSubordinate. Recursion
     * also stops when a user's leader set contains that user, so a self-led user ends the chain.
     */
    private Set<String> getLeaderInfo(String userId, Set<String> visited) {
        Set<String> leaderInfo =mallUserMapper.findLeaderByUserId(userId);
        Set<String> rtn = new HashSet<>();
        rtn.addAll(leaderInfo);
        if (leaderInfo != null&& leaderInfo.size()>0&&!leaderInfo.contains(userId)){
            for (String s: leaderInfo) {
                if (visited.add(s)) rtn.addAll(this.getLeaderInfo(s, visited));
            }
        }


        return rtn;
    }
    /**
     * Answers the same question as isLeadershipRelation, but walks up from the subordinate instead
     * of down from the leader. The answer is cached for 300 seconds per leader and subordinate
     * pair.
     */
    @Override
    @ReadThroughSingleCache(namespace = "isLeadershipRelationNew", expiration = 300)
    public Boolean isLeadershipRelationNew(@ParameterValueKeyProvider(order = 0) String leaderId, @ParameterValueKeyProvider(order = 1)String subordinateId) {
        if (this.getLeaderInfo(subordinateId).contains(leaderId)) {
            return true;
        }
        return false;
    }

    @Override
    public Boolean isLeadership(String leaderId, String subordinateId) {
        // Checks only a direct link: one user row whose id is subordinateId and whose leader is
        // leaderId. Both true and false results are stored in Redis with an expiry argument of
        // 300, so a negative answer is also reused.
        String key = "isLeadership_" + leaderId + "_" + subordinateId;
        Object o = redisCacheUtil.get(key);
        if (o != null) {
            return (Boolean) o;
        }
        MallUserEntity param = new MallUserEntity();
        param.setLeader(leaderId);
        param.setUserId(subordinateId);
        List<MallUserEntity> list = mallUserMapper.getList(param);
        if (list == null || list.size() == 0) {
            redisCacheUtil.set(key, false, 300L);
            return false;
        }
        redisCacheUtil.set(key, true, 300L);
        return true;

    }

    @Override
    @ReadThroughSingleCache(namespace = "getSysUserList4RoleId", expiration = 300)
    public List<MallUserEntity> getSysUserList4RoleId(@ParameterValueKeyProvider(order = 0) Integer roleId) {
        return mallUserMapper.getSysUserList4RoleId(roleId);
    }

    @Override
    public List<MallUserEntityVo> getMallUserInfoByParam(String userName, String userNick, String dingdingId, Integer platformGroupId) {
        return mallUserMapper.getMallUserInfoByParam(userName, userNick, dingdingId, platformGroupId);
    }

    @Override
    public int updateUserDingDingIdById(String userId, String dingdingId) {
        return mallUserMapper.updateUserDingDingIdById(userId, dingdingId);
    }

    @Override
    public List<MallUserEntity> getSysUserListByStatus() {
        return mallUserMapper.getSysUserListByStatus();
    }

    @Override
    public List<Map<String, Object>> getDeparts() {
        return mallUserMapper.getDeparts();
    }

    @Override
    public List<MallUserEntity> getEqualDeptUser(String userId) {
        // Finds the user's department first. A missing user or a user without a department gives
        // an empty list rather than a query with no filter.
        MallUserEntity user = getMallUser(userId);
        if (user != null && user.getDeptId() != null) {
            MallUserEntity param = new MallUserEntity();
            param.setDeptId(user.getDeptId());
            return mallUserMapper.getList(param);
        } else
            return new ArrayList<>();
    }

    @Override
    public MallUserEntity getMallUserByMobile(String mobile) {
         // A blank mobile returns null before any query runs, since a filter with no mobile would
         // not narrow the list.
         if(StringUtils.isEmpty(mobile)){
             return  null;
         }
        MallUserEntity param = new MallUserEntity();
        param.setMobile(mobile);
       List<MallUserEntity> list = mallUserMapper.getList(param);
        if(list!=null&&list.size()>0){
            // When several users share the mobile number, the first row the mapper returns is
            // used.
            return list.get(0);
        }
        return  null;
    }

    @Override
    public BaseJsonVo updateSysUserPwd(String userId, String pwd) {
        mallUserMapper.updateSysUserPwd(userId, pwd);
        return BaseJsonVo.success("");
    }

    @Override
    public BaseJsonVo updateUserLoginTime(String userId) {
        // Only the id and the new time are set, so the selective update is given no other field
        // values.
        MallUserEntity user = new MallUserEntity();
        user.setUserId(userId);
        user.setLastLoginTime(new Date());
        mallUserMapper.updateByPrimaryKeySelective(user);
        return BaseJsonVo.success("");
    }

    @Override
    public BaseJsonVo updateUserAccessTime(String userId) {
        MallUserEntity user = new MallUserEntity();
        user.setUserId(userId);
        user.setLastAccessTime(new Date());
        mallUserMapper.updateByPrimaryKeySelective(user);
        return BaseJsonVo.success("");
    }

    /**
     * 获取固定页面角色数据
     *
     * @return 返回当前页面配置的所有配置类型，及其数据
     */
    @Override
    public Map<Integer, List<String>> getRoleDataRight(String userId, @Nullable String pageRouterUrl, @Nullable Integer dataType) {
        // With no user there is nothing to look up, so an empty map is returned.
        if (StringUtils.isEmpty(userId)) {
            return new HashMap<>();
        }

        // When the caller passes no page address, the pageRouterUrl parameter of the current HTTP
        // request is used, if a request is bound to the thread.
        if(StringUtils.isEmpty(pageRouterUrl)){
            HttpServletRequest request = RequestDetail.getCurrentRequest();
            if(request!=null) {
                pageRouterUrl = request.getParameter("pageRouterUrl");
            }
        }
        // 如果没有页面地址和数据类型，则返回空
        if (StringUtils.isEmpty(pageRouterUrl) && dataType == null) {
            return new HashMap<>();
        }

        // LinkedHashMap keeps the result in the order of the RoleDataType list. Data types with no
        // rows are left out, so an absent key means no data right for that type.
        Map<Integer, List<String>> map = new LinkedHashMap<>();
        if(dataType == null){
            // Without a data type, every entry's value in RoleDataType.getList() is queried.
            // Example: if the user has rows only for type 2, the map holds just {2: rows}.
            for(Map<String, Object> s : RoleDataType.getList()){
                int type = (Integer) s.get("value");
                List<String> tmp = mallUserRoleMapper.getRoleDataRight(userId, pageRouterUrl, type);
                if(tmp.size() > 0){
                    map.put(type, tmp);
                }
            }
        }else{
            // With a data type given, only that type is queried. This happens even when no page
            // address was found, because the earlier check stops only when both are missing.
            List<String> tmp = mallUserRoleMapper.getRoleDataRight(userId, pageRouterUrl, dataType);
            if(tmp.size() > 0){
                map.put(dataType, tmp);
            }

        }

        return map;
    }
}
