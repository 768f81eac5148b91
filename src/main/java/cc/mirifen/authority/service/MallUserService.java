/*
 * Manages mall users, their roles, role resources and leader relations on top of MyBatis mappers.
 * It adds PageHelper paging, annotation-driven method caching, and a Redis cache for base user
 * lists and direct-leader checks. saveMallUser and updateMallUser run validUser, which also stamps
 * platform fields, hash passwords with MD5.sign, and evict the getFinancialSubordinate cache
 * namespace. Leadership is checked three ways: getSubordinate walks the subordinate graph
 * recursively with a shared visited set, isLeadershipRelationNew looks only at direct leaders, and
 * isLeadership caches a direct-leader query in Redis. Some calls go through the Spring proxy so
 * that caching annotations on the called method can apply.
 */
package cc.mirifen.authority.service;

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
import cc.mirifen.authority.iservice.MallUserInterface;
import cc.mirifen.authority.iservice.SysUserInterface;
import cc.mirifen.framework.common.utils.cache.RedisCacheUtil;
import cc.mirifen.framework.common.utils.date.DateUtils;
import cc.mirifen.framework.common.utils.ids.IDGenerate;
import cc.mirifen.framework.common.utils.sign.MD5;
import cc.mirifen.framework.common.utils.string.ChangeToPinYinJP;
import cc.mirifen.framework.common.utils.string.StringUtils;
import cc.mirifen.framework.common.vo.BaseJsonVo;
import cc.mirifen.framework.core.baseclass.BaseService;
import cc.mirifen.framework.core.database.util.SpringContextUtil;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.code.ssm.api.InvalidateSingleCache;
import com.google.code.ssm.api.ParameterValueKeyProvider;
import com.google.code.ssm.api.ReadThroughSingleCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class MallUserService extends BaseService<MallUserEntity, String> implements MallUserInterface {
    @Resource
    private MallUserMapper mallUserMapper;

    @Autowired
    MallUserRoleMapper mallUserRoleMapper;
    @Autowired
    MallRoleResourceMapper mallRoleResourceMapper;
    @Autowired
    RedisCacheUtil redisCacheUtil;
    @Autowired
    SysUserInterface sysUserInterface;

    /**
     * Turns nicknames into pinyin in getBaseUserList, so a search by pinyin can match as well as
     * by name.
     */
    @Autowired
    ChangeToPinYinJP pinYinHelper;


    @Override
    public BaseJsonVo<Pair<String, String>> getDistributorUser(String employeeId) {
        logger.info("职员:{}", employeeId);
        MallUserEntity query = new MallUserEntity();
        query.setEmployeeId(employeeId);
        MallUserEntity mallUserEntity = mallUserMapper.getSingle(query);
        if (mallUserEntity != null) {
            logger.info("employeeId={},userId={},nickName={}", employeeId, mallUserEntity.getUserId(), mallUserEntity.getUserNick());
            return BaseJsonVo.success(Pair.of(mallUserEntity.getUserId(), mallUserEntity.getUserNick()));
        }
        return BaseJsonVo.error("职员不存在");
    }

    @Override
    public BaseJsonVo getAllUserOptionList(Integer financialDeptId) {
        // Calls through the Spring bean rather than this, so getMallUserList runs on the proxy. It
        // reads page 1 with size 10000 and platform group 1000, so only that group's first 10000
        // rows are considered.
        PageInfo<MallUserEntityVo> pageInfo = SpringContextUtil.getBean(getClass())
                .getMallUserList(1, 10000, null, null, 1000);
        if (CollectionUtils.isNotEmpty(pageInfo.getList())) {
            List<Pair> result = pageInfo.getList().stream().filter(u -> {
                // A null or 0 department means no filter. For example, financialDeptId 5 keeps
                // only users whose financialDeptId equals 5, and Objects.equals copes with a null
                // field on the user.
                if (financialDeptId == null || financialDeptId == 0) return true;
                return Objects.equals(u.getFinancialDeptId(), financialDeptId);
            }).map(u -> Pair.of(u.getUserId(), u.getUserNick())).collect(Collectors.toList());
            return BaseJsonVo.success(result);
        }
        // Reached only when the query returned no rows at all; if the department filter removes
        // every user, the result is still a success with an empty list.
        return BaseJsonVo.error("无用户");
    }

    @Override
    @InvalidateSingleCache(namespace = "getFinancialSubordinate")
    public BaseJsonVo saveMallUser(MallUserEntity mallUserEntity) {
        BaseJsonVo rs = validUser(mallUserEntity);
        if (!rs.isSuccess()) {
            return rs;
        }
        mallUserEntity.setUserId(IDGenerate.getUniqueID() + "");
        mallUserEntity.setCreateTime(DateUtils.now());
        mallUserEntity.setUserType(1);
        //密码进行加盐处理
        mallUserEntity.setPassword(MD5.sign("mirifen", mallUserEntity.getPassword()));
        mallUserMapper.insertSelective(mallUserEntity);
        return BaseJsonVo.success("");
    }

    @Override
    @InvalidateSingleCache(namespace = "getFinancialSubordinate")
    public BaseJsonVo updateMallUser(MallUserEntity mallUserEntity) {
        // A non-empty password is hashed and validation is skipped, so platformId and
        // platformGroupId are not reset. With no password, validUser must pass and then overwrites
        // the platform fields before the selective update.
        if (!StringUtils.isEmpty(mallUserEntity.getPassword())) {
            mallUserEntity.setPassword(MD5.sign("mirifen", mallUserEntity.getPassword()));
        } else {
            BaseJsonVo rs = validUser(mallUserEntity);
            if (!rs.isSuccess()) {
                return rs;
            }
        }
        mallUserMapper.updateByPrimaryKeySelective(mallUserEntity);
        return BaseJsonVo.success("");
    }

    /**
     * Returns paramError for the first missing field, login name before nickname. On success it
     * also mutates the entity, setting platformId "4" and platformGroupId 1000, which is why
     * callers run it before persisting.
     */
    private BaseJsonVo validUser(MallUserEntity mallUserEntity) {
        //参数校验
        if (StringUtils.isEmpty(mallUserEntity.getUserName())) {
            return BaseJsonVo.paramError("登录名不能为空");
        }
        if (StringUtils.isEmpty(mallUserEntity.getUserNick())) {
            return BaseJsonVo.paramError("昵称不能为空");
        }
        mallUserEntity.setPlatformId("4");
        mallUserEntity.setPlatformGroupId(1000);
        return BaseJsonVo.success("");
    }

    @Override
    public PageInfo getMallUserList(@ParameterValueKeyProvider(order = 0) Integer pageNum, @ParameterValueKeyProvider(order = 1) Integer pageSize, @ParameterValueKeyProvider(order = 2) String userName, @ParameterValueKeyProvider(order = 3) String userNick, @ParameterValueKeyProvider(order = 4) Integer platformGroupId) {
        // startPage binds paging to the next mapper query on this thread only. The mapper's return
        // value is ignored because the rows are collected into the Page, and toPageInfo then adds
        // totals and page counts.
        Page<MallUserEntityVo> page = PageHelper.startPage(pageNum, pageSize);
        this.mallUserMapper.getMallUserList(userName, userNick, platformGroupId);
        return page.toPageInfo();
    }

    @Override
    public List<MallUserEntity> getAllSysUserWithoutPage(String nameOrEmail) {
        return this.mallUserMapper.getAllSysUser(nameOrEmail);
    }

    @Override
    @ReadThroughSingleCache(namespace = "getMallUserNickName", expiration = 2 * 3600)
    public String getMallUserNickName(@ParameterValueKeyProvider String user_id) {
        MallUserEntity mallUserEntity = getMallUser(user_id);
        return mallUserEntity == null ? "" : mallUserEntity.getUserNick();
    }

    @Override
    public MallUserEntity getMallUser(@ParameterValueKeyProvider String user_id) {
        return this.mallUserMapper.selectByPrimaryKey(user_id);
    }

    @Override
    @ReadThroughSingleCache(namespace = "SysUserService.getUserNickName", expiration = 5 * 60)
    public BaseJsonVo getUserNickName(@ParameterValueKeyProvider String userId) {
        // AopContext.currentProxy works only when proxy exposure is enabled and otherwise throws
        // IllegalStateException. The whole BaseJsonVo is cached for five minutes, including the
        // error result for an unknown id.
        MallUserEntity mallUserEntity = ((MallUserService) AopContext.currentProxy()).getMallUser(userId);
        return mallUserEntity != null ? BaseJsonVo.success(mallUserEntity.getUserNick()) : BaseJsonVo.error("用户不存在,请检查userId是否正确");
    }

    @Override
    public MallUserEntity getSysUser4name(String user_name) {
        return this.mallUserMapper.getSysUser4name(user_name);
    }

    @Override
    public List<MallUserMenuRsVo> getSysUserMenu(String user_id) {
        // Loads menu rows for the "MIRIFEN-AMS" system and groups them by parent resource id;
        // groupingBy rejects a null key. Each group becomes one parent entry whose name, icon and
        // order come from its first row, with children sorted by resourceOrder. Parents are then
        // sorted by parentResourceOrder, so a parent with order 1 comes before one with order 2.
        List<MallUserMenuVo> ls = this.mallUserMapper.getUserMenuList(user_id, "MIRIFEN-AMS", null);
        List<MallUserMenuRsVo> rs = new ArrayList<>();
        ls.stream()
                .collect(Collectors.groupingBy(o -> o.getParentResourceId()))
                .entrySet()
                .forEach(longListEntry -> {
                    MallUserMenuRsVo rsvo = new MallUserMenuRsVo();
                    rsvo.setMenu_list(longListEntry.getValue());
                    rsvo.setParentResourceId(longListEntry.getKey());
                    rsvo.setParentResourceName(longListEntry.getValue().get(0).getParentResourceName());
                    rsvo.setParentResourceIcon(longListEntry.getValue().get(0).getParentResourceIcon());
                    rsvo.setParentResourceOrder(longListEntry.getValue().get(0).getParentResourceOrder());
                    rsvo.getMenu_list().sort((o1, o2) -> o1.getResourceOrder() - o2.getResourceOrder());
                    rs.add(rsvo);
                });
        rs.sort((o1, o2) -> o1.getParentResourceOrder() - o2.getParentResourceOrder());
        return rs;
    }


    @Override
    public List<Integer> getSysUserRoleList(String user_id) {
        return this.mallUserMapper.getSysUserRoleList(user_id);
    }

    @Override
    public List<String> getSysUserResourceList(String user_id) {
        return this.mallUserMapper.getSysUserResourceList(user_id);
    }


    @Override
    public PageInfo getMallUserRoleList(int pageNum, int pageSize, String userId) {
        // Same PageHelper pattern as getMallUserList: the page must be started right before the
        // single query it should limit.
        Page<MallUserRoleEntityVo> page = PageHelper.startPage(pageNum, pageSize);
        this.mallUserMapper.getMallUserRoleList(userId);
        return page.toPageInfo();
    }

    @Override
    public void saveUserRole(MallUserRoleEntity mallUserRoleEntity) {
        this.mallUserRoleMapper.insertSelective(mallUserRoleEntity);
    }

    @Override
    public void deleteUserRole(int id) {
        this.mallUserRoleMapper.deleteByPrimaryKey(id);
    }

    @Override
    public PageInfo getMallRoleResourceList(int pageNum, int pageSize, String roleId, int resourceType) {
        Page<MallRoleResourceEntityVo> page = PageHelper.startPage(pageNum, pageSize);
        this.mallUserMapper.getMallRoleResourceList(roleId, resourceType);
        return page.toPageInfo();
    }


    @Override
    public void saveRoleResource(MallRoleResourceEntity mallRoleResourceEntity) {
        this.mallRoleResourceMapper.insertSelective(mallRoleResourceEntity);
    }

    @Override
    public void deleteRoleResource(long id) {
        this.mallRoleResourceMapper.deleteByPrimaryKey(id);
    }

    @Override
    public BaseJsonVo syncSysUsers() {
        mallUserMapper.syncSysUsers();
        return BaseJsonVo.success(null);
    }

    @Override
    public BaseJsonVo getBaseUserList(int type, String userId, String name) {
        // Redis caches one list per type for 30 minutes. On a miss, each row gets a "pinyin" entry
        // and the full list is stored before any name filter runs, so the cache always holds the
        // unfiltered list.
        String key = "MallUserService.getBaseUserList" + type;
        Object o = redisCacheUtil.get(key);
        List<Map<String, String>> users;
        if (o != null) {
            users = (List<Map<String, String>>) o;
        } else {
            users = this.mallUserMapper.getBaseUserList(type);
            for (Map<String, String> user : users) {
                user.put("pinyin", pinYinHelper.changeToTonePinYin(user.get("USER_NICK")));
                // Removes spaces so a query can match across syllables, and maps a null result to
                // an empty string so the later contains calls have a non-null value.
                user.put("pinyin", user.get("pinyin") != null ? user.get("pinyin").replace(" ", "") : "");
            }
            redisCacheUtil.set(key, users, 30 * 60);
        }
        // Matches name as a substring of nickname, login name or pinyin; an empty name returns the
        // whole list.
        if (StringUtils.isNotEmpty(name)) {
            users = users.stream().filter(c -> c.get("USER_NICK").contains(name)
                    || c.get("USER_NAME").contains(name)
                    || c.get("pinyin").contains(name))
                    .collect(Collectors.toList());
        }
        // Reads pageRouterUrl from the request bound to the current thread; outside a web request,
        // currentRequestAttributes throws IllegalStateException.
        HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
        String resourcePath = request.getParameter("pageRouterUrl");
        // For the "cooperate" page each user map gets an "enable" flag. The caller and users in
        // the caller's department get 0, everyone else gets 1. This branch needs a non-null
        // userId.
        if ("cooperate".equals(resourcePath)) {
            List<MallUserEntity> equalUser = sysUserInterface.getEqualDeptUser(userId);
            for (Map user : users) {
                if (userId.equals(user.get("USER_ID"))) {
                    user.put("enable", 0);
                    continue;
                }
                if (equalUser.stream()
                        .filter(c -> c.getUserId().equals(user.get("USER_ID")))
                        .count() > 0) {
                    user.put("enable", 0);
                    continue;
                }
                user.put("enable", 1);
            }
        }
        return BaseJsonVo.success(users);

    }

    @Override
    public Integer getRoleUserCount(Integer roleId) {
        Integer count = this.mallUserRoleMapper.getUserCount(roleId);
        // A null count from the mapper is reported as 0.
        return count == null ? 0 : count;
    }

    @Override
    public Set<String> getSubordinate(String userId) {
        return getSubordinate(userId, new HashSet<>());
    }

    /**
     * Adds the direct subordinates, then expands each one the first time it enters the visited
     * set, which the whole walk shares. For A→{B,C} and B→{C}, C is expanded once and the result
     * is {B,C}. The start user is not pre-marked, so with A→B and B→A the set for A is {B,A}.
     */
    private Set<String> getSubordinate(String userId, Set<String> visited) {
        Set<String> subordinate = this.mallUserMapper.findAllSubordinate(userId);
        Set<String> rtn = new HashSet<>();
        rtn.addAll(subordinate);
        if (subordinate != null) {
            for (String s : subordinate) {
                if (visited.add(s)) rtn.addAll(getSubordinate(s, visited));
            }
        }
        return rtn;
    }

    @Override
    @ReadThroughSingleCache(namespace = "getFinancialSubordinate", expiration = 5 * 60)
    public Set<String> getFinancialSubordinate(@ParameterValueKeyProvider(order = 0) String userId) {
        return this.mallUserMapper.findAllFinancialSubordinate(userId);
    }

    @Override
    public Boolean isLeadershipRelation(String leaderId, String subordinateId) {
        // A transitive check: leaderId is a leader if subordinateId appears anywhere in the
        // recursive subordinate set. Nothing is cached, so each call runs the full walk.
        if (getSubordinate(leaderId).contains(subordinateId)) {
            return true;
        }
        return false;
    }

    public Set<String> getLeaderInfo(String userId) {
        return getLeaderInfo(userId, new HashSet<>());
    }

    /**
     * Walks upward in the same way as getSubordinate. If a user lists itself among its own
     * leaders, its direct leaders are still returned but none of them are expanded further.
     */
    private Set<String> getLeaderInfo(String userId, Set<String> visited) {
        Set<String> leaderInfo = this.mallUserMapper.findLeaderByUserId(userId);
        Set<String> rtn = new HashSet<>();
        rtn.addAll(leaderInfo);
        //leader中包含userId避免陷入死循环
        if (leaderInfo != null && leaderInfo.size() > 0 && !leaderInfo.contains(userId)) {
            for (String s : leaderInfo) {
                if (visited.add(s)) rtn.addAll(getLeaderInfo(s, visited));
            }
        }
        return rtn;
    }

    @Override
    @ReadThroughSingleCache(namespace = "isLeadershipRelationNew", expiration = 5 * 60)
    public Boolean isLeadershipRelationNew(@ParameterValueKeyProvider(order = 0) String leaderId, @ParameterValueKeyProvider(order = 1) String subordinateId) {
        // Checks direct leaders only, unlike isLeadershipRelation, and caches the answer for five
        // minutes per id pair.
        Set<String> leaderInfo = this.mallUserMapper.findLeaderByUserId(subordinateId);
        if (leaderInfo.contains(leaderId)) {
            return true;
        } else {
            return false;
        }

    }


    @Override
    public Boolean isLeadership(String leaderId, String subordinateId) {
        // The Redis key joins both ids, for example "isLeadership_7_9" for leader 7 and user 9.
        // Both true and false are cached for five minutes, so a change in leader takes up to that
        // long to show.
        String key = "isLeadership_" + leaderId + "_" + subordinateId;
        Object o = redisCacheUtil.get(key);
        if (o != null) {
            return (Boolean) o;
        }
        MallUserEntity param = new MallUserEntity();
        param.setLeader(leaderId);
        param.setUserId(subordinateId);
        List<MallUserEntity> list = this.mallUserMapper.getList(param);

        // Query by example with leader and userId both set; any row means leaderId is the direct
        // leader of subordinateId.
        if (list != null && list.size() != 0) {//直属领导中有我们需要的领导就代表是领导关系
            redisCacheUtil.set(key, true, 5 * 60);
            return true;
        }

        redisCacheUtil.set(key, false, 5 * 60);

        return false;
    }

    @Override
    @ReadThroughSingleCache(namespace = "getSysUserList4RoleId", expiration = 5 * 60)
    public List<MallUserEntity> getSysUserList4RoleId(@ParameterValueKeyProvider(order = 0) Integer roleId) {
        return this.mallUserMapper.getSysUserList4RoleId(roleId);
    }

    @Override
    public List<MallUserEntityVo> getMallUserInfoByParam(String userName, String userNick, String dingdingId, Integer platformGroupId) {
        return this.mallUserMapper.getMallUserInfoByParam(userName, userNick, dingdingId, platformGroupId);
    }

    @Override
    public int updateUserDingDingIdById(String userId, String dingdingId) {
        return this.mallUserMapper.updateUserDingDingIdById(userId, dingdingId);
    }

    @Override
    public List<MallUserEntity> getSysUserListByStatus() {
        return this.mallUserMapper.getSysUserListByStatus();
    }

    @Override
    public List<Map<String, Object>> getDeparts() {
        return this.mallUserMapper.getDeparts();
    }

    @Override
    public List<MallUserEntity> getEqualDeptUser(String userId) {
        // Returns an empty list when the user is missing or has no department; otherwise it
        // queries by example with only deptId set.
        MallUserEntity user = getMallUser(userId);
        if (user != null && user.getDeptId() != null) {
            MallUserEntity param = new MallUserEntity();
            param.setDeptId(user.getDeptId());
            return this.mallUserMapper.getList(param);
        }
        return new ArrayList<>();
    }

    @Override
    public void deleteByUserId(String userId) {
        mallUserRoleMapper.deleteByUserId(userId);
    }

    @Override
    public BaseJsonVo<cc.mirifen.framework.common.utils.login.MallUserEntity> getUserEntity(String userId) {
        MallUserEntity mallUserEntity = mallUserMapper.selectByPrimaryKey(userId);
        if (mallUserEntity == null) {
            return BaseJsonVo.error("用户不存在,请检查userId是否正确");
        }
        cc.mirifen.framework.common.utils.login.MallUserEntity entity = new cc.mirifen.framework.common.utils.login.MallUserEntity();
        entity.setUserId(mallUserEntity.getUserId());
        entity.setUserName(mallUserEntity.getUserName());
        entity.setUserNick(mallUserEntity.getUserNick());
        entity.setDingdingId(mallUserEntity.getDingdingId());
        entity.setUserType(mallUserEntity.getUserType());
        entity.setLeader(mallUserEntity.getLeader());
        entity.setDeptId(mallUserEntity.getDeptId());
        entity.setStatus(mallUserEntity.getStatus());
        entity.setMobile(mallUserEntity.getMobile());
        entity.setQyWeixinUserid(mallUserEntity.getQyWeixinUserid());
        return BaseJsonVo.success(entity);
    }

    @Override
    public String getDingDingDeptNames(@ParameterValueKeyProvider(order = 0) String userId) {
        return mallUserMapper.getUserDeptNames(userId);
    }

    public void testCoplitSave(MallUserEntity userEntity) {
    }

    @Override
    public List<String> getUnRegularUser(int limitStart) {
        return this.mallUserMapper.getUnRegularUser(limitStart);
    }

    @Override
    public int updateRDateByDingDingId(String dingdingId, String rDate) {
        return this.mallUserMapper.updateRDateByDingDingId(dingdingId, rDate);
    }

    @Override
    public MallUserEntity getUserByDingdingID(String dingdingId) {
        MallUserEntity param = new MallUserEntity();
        param.setDingdingId(dingdingId);
        param.setStatus(1);
        List<MallUserEntity> list = this.mallUserMapper.getList(param);
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    @Override
    public List<MallUserEntity> getAllActiveUsers() {
        return this.mallUserMapper.getAllActiveUsers();
    }

    @Override
    public List<MallUserEntity> getAllClassUsers(Integer classId) {
        return this.mallUserMapper.getAllClassUsers(classId);
    }
}
