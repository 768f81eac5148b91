/*
 * Copies DingTalk departments, department managers and staff into local tables and derives
 * reporting lines from them. Every remote call goes through execute, which first fetches a fresh
 * access token and turns failed replies into ApiException. Department and staff rows are upserted:
 * an update is tried, and a row is inserted only when nothing was updated. A department's manager
 * rows are replaced on each sync. Read methods build an Org snapshot of all stored departments,
 * managers and staff, then walk parent links to find superiors, subordinates and the department
 * tree, and buildManager writes those superiors as user-manager rows.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.dao.DingDepartmentMapper;
import cc.mirifen.authority.dao.DingDeptManagerMapper;
import cc.mirifen.authority.dao.DingStaffMapper;
import cc.mirifen.authority.dao.MallUserManagerMapper;
import cc.mirifen.authority.dao.MallUserMapper;
import cc.mirifen.authority.entity.DingDepartmentEntity;
import cc.mirifen.authority.entity.DingDeptManagerEntity;
import cc.mirifen.authority.entity.DingStaffEntity;
import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.entity.MallUserManagerEntity;
import cc.mirifen.authority.iservice.DingDeptStaffInterface;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import com.dingtalk.api.DefaultDingTalkClient;
import com.dingtalk.api.request.OapiGettokenRequest;
import com.dingtalk.api.request.OapiSmartworkHrmEmployeeV2ListRequest;
import com.dingtalk.api.request.OapiV2DepartmentGetRequest;
import com.dingtalk.api.request.OapiV2DepartmentListsubidRequest;
import com.dingtalk.api.request.OapiV2UserListRequest;
import com.dingtalk.api.response.OapiGettokenResponse;
import com.dingtalk.api.response.OapiSmartworkHrmEmployeeV2ListResponse.EmpFieldDataVo;
import com.dingtalk.api.response.OapiSmartworkHrmEmployeeV2ListResponse.EmpRosterFieldVo;
import com.dingtalk.api.response.OapiV2DepartmentGetResponse;
import com.dingtalk.api.response.OapiV2UserListResponse;
import com.taobao.api.ApiException;
import com.taobao.api.TaobaoRequest;
import com.taobao.api.TaobaoResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/** 钉钉部门、员工同步及上下级关系 */
@Service
public class DingDeptStaffService implements DingDeptStaffInterface {
    /**
     * Roster field code that is both requested and matched in the roster reply; only values under
     * this code are written back.
     */
    private static final String REGULAR_TIME = "sys01-regularTime"; // 花名册字段：转正日期

    @Autowired
    DingDepartmentMapper dingDepartmentMapper;
    @Autowired
    DingDeptManagerMapper dingDeptManagerMapper;
    @Autowired
    DingStaffMapper dingStaffMapper;
    @Autowired
    MallUserManagerMapper mallUserManagerMapper;
    @Autowired
    MallUserMapper mallUserMapper;

    /**
     * The public API host is used when the property is unset, and each call appends its own path
     * to this base.
     */
    @Value("${dingtalk.url:https://oapi.dingtalk.com}")
    private String dingtalkUrl;
    @Value("${dingtalk.appkey}")
    private String appKey;
    @Value("${dingtalk.appsecret}")
    private String appSecret;
    /**
     * Agent id sent with the roster queries in syncStaffRegularDate.
     */
    @Value("${dingtalk.agentid}")
    private Long agentId;

    @Override
    public BaseJsonVo<String> getAccessToken() throws ApiException {
        // Trades the configured app key and secret for an access token. A failed reply becomes an
        // error result carrying DingTalk's message, not an exception.
        OapiGettokenRequest request = new OapiGettokenRequest();
        request.setAppkey(appKey);
        request.setAppsecret(appSecret);
        OapiGettokenResponse response = new DefaultDingTalkClient(dingtalkUrl + "/gettoken").execute(request);
        return response.isSuccess() ? BaseJsonVo.success(response.getAccessToken()) : BaseJsonVo.error(response.getErrmsg());
    }

    /** 带accessToken调用钉钉接口，错误码转为ApiException（SDK已记日志） */
    private <T extends TaobaoResponse> T execute(String path, TaobaoRequest<T> request) throws ApiException {
        // A new token is fetched for every call, so each remote call costs two HTTP requests. A
        // token failure is raised as ApiException with the error message.
        BaseJsonVo<String> token = getAccessToken();
        if (!token.isSuccess()) {
            throw new ApiException(token.getMessage());
        }
        T response = new DefaultDingTalkClient(dingtalkUrl + path).execute(request, token.getValue());
        // A reply that carries an error code is thrown as well, so callers only ever handle
        // successful responses.
        if (!response.isSuccess()) {
            throw new ApiException(response.getErrorCode(), response.getMsg());
        }
        return response;
    }

    @Override
    public BaseJsonVo getDingDept(Long deptId, Integer level) throws ApiException {
        // Saves this department first, then descends one level per recursion: level 0 saves only
        // this department, and level 1 adds its direct sub-departments. For example,
        // getDingDept(1, 1) with sub ids [2, 3] saves 1, 2 and 3. An ApiException stops the walk,
        // and the departments already saved stay in place.
        saveDingDepartDetail(deptId.intValue());
        if (level > 0) {
            OapiV2DepartmentListsubidRequest request = new OapiV2DepartmentListsubidRequest();
            request.setDeptId(deptId);
            for (Long subId : execute("/topapi/v2/department/listsubid", request).getResult().getDeptIdList()) {
                getDingDept(subId, level - 1);
            }
        }
        return BaseJsonVo.success(null);
    }

    @Override
    public BaseJsonVo getDingStaff(Long deptId) throws ApiException {
        OapiV2UserListRequest request = new OapiV2UserListRequest();
        request.setDeptId(deptId);
        // Pages by cursor from 0, 100 users at a time, feeding each nextCursor back until hasMore
        // is not TRUE; a null hasMore also ends the loop. Users are upserted page by page, so a
        // failure on a later page keeps the earlier pages.
        request.setCursor(0L);
        request.setSize(100L);
        OapiV2UserListResponse.PageResult page;
        do {
            page = execute("/topapi/v2/user/list", request).getResult();
            page.getList().forEach(this::saveStaffDetail);
            request.setCursor(page.getNextCursor());
        } while (Boolean.TRUE.equals(page.getHasMore()));
        return BaseJsonVo.success(null);
    }

    @Override
    public BaseJsonVo syncLeaveStaff(String userId) throws Exception {
        // First removes the staff row by DingTalk id. If a mall user is linked to that id, that
        // user's manager rows are cleared. Then the status update is called with the same id, and
        // finally this person's department-manager rows are removed.
        dingStaffMapper.deleteByPrimaryKey(userId);
        MallUserEntity user = userOf(userId);
        if (user != null) {
            mallUserManagerMapper.deleteByUserId(user.getUserId());
        }
        mallUserMapper.updateCmsMallUserStatus(userId);
        DingDeptManagerEntity head = new DingDeptManagerEntity();
        head.setUserId(userId);
        // The query entity has only userId set, and each returned row is deleted by its own id.
        dingDeptManagerMapper.getList(head).forEach(m -> dingDeptManagerMapper.deleteByPrimaryKey(m.getId()));
        return BaseJsonVo.success(null);
    }

    @Override
    public BaseJsonVo getTreeDingdingDepts() {
        // Roots are the departments whose parentId is null, and each node then gets a staff list
        // from the same snapshot.
        Org org = new Org();
        List<Map<String, Object>> tree = getDeptChildren(new ArrayList<>(org.depts.values()), null);
        putStaff(tree, org);
        return BaseJsonVo.success(tree);
    }

    /** 各部门节点带上本部门的员工 */
    @SuppressWarnings("unchecked")
    private void putStaff(List<Map<String, Object>> nodes, Org org) {
        for (Map<String, Object> node : nodes) {
            // Node ids are Integers, so they are turned into Strings to match the split pieces of
            // deptIdList. A member of "3,7" appears under both node 3 and node 7.
            String deptId = String.valueOf(node.get("deptId"));
            node.put("staff", org.staff.values().stream().filter(s -> Arrays.asList(s.getDeptIdList().split(",")).contains(deptId))
                    .map(s -> org.person(s.getUserId())).collect(Collectors.toList()));
            // getDeptChildren always sets a children list, which is empty for leaves, so the
            // recursion ends there.
            putStaff((List<Map<String, Object>>) node.get("children"), org);
        }
    }

    @Override
    public BaseJsonVo saveDingDepartDetail(Integer deptId) throws ApiException {
        OapiV2DepartmentGetRequest request = new OapiV2DepartmentGetRequest();
        request.setDeptId(deptId.longValue());
        OapiV2DepartmentGetResponse.DeptGetResponse detail = execute("/topapi/v2/department/get", request).getResult();
        DingDepartmentEntity dept = new DingDepartmentEntity();
        dept.setDeptId(deptId);
        dept.setName(detail.getName());
        // A missing parent id stays null, which marks the department as a root for the tree
        // builders.
        dept.setParentId(detail.getParentId() == null ? null : detail.getParentId().intValue());
        if (dingDepartmentMapper.updateByPrimaryKey(dept) == 0) {
            dingDepartmentMapper.insert(dept);
        }
        // The department's manager rows are replaced as a whole, so a manager removed upstream
        // disappears here. A null manager list leaves the department with no managers.
        dingDeptManagerMapper.deleteByDeptId(deptId);
        if (detail.getDeptManagerUseridList() != null) {
            for (String managerId : detail.getDeptManagerUseridList()) {
                DingDeptManagerEntity manager = new DingDeptManagerEntity();
                manager.setDeptId(deptId);
                manager.setUserId(managerId);
                dingDeptManagerMapper.insert(manager);
            }
        }
        return BaseJsonVo.success(null);
    }

    @Override
    public BaseJsonVo saveStaffDetail(OapiV2UserListResponse.ListUserResponse staff) {
        DingStaffEntity entity = new DingStaffEntity();
        entity.setUserId(staff.getUserid());
        entity.setName(staff.getName());
        entity.setMobile(staff.getMobile());
        entity.setEmail(staff.getEmail());
        // For example, [3, 7] becomes "3,7", the format that Org.superiors, putStaff and
        // getAllSubUserByDept split on.
        entity.setDeptIdList(staff.getDeptIdList().stream().map(String::valueOf).collect(Collectors.joining(",")));
        entity.setTitle(staff.getTitle());
        entity.setJobNumber(staff.getJobNumber());
        if (dingStaffMapper.updateByPrimaryKey(entity) == 0) {
            dingStaffMapper.insert(entity);
        }
        return BaseJsonVo.success(null);
    }

    @Override
    public BaseJsonVo syncStaffRegularDate() throws ApiException {
        // limitStart is the offset passed to getUnRegularUser, and the loop ends when a batch
        // comes back empty.
        int limitStart = 0;
        for (List<String> ids; !(ids = mallUserMapper.getUnRegularUser(limitStart)).isEmpty(); ) {
            OapiSmartworkHrmEmployeeV2ListRequest request = new OapiSmartworkHrmEmployeeV2ListRequest();
            request.setAgentid(agentId);
            // The batch ids are sent comma-joined, and only the regular-date field is requested.
            request.setUseridList(String.join(",", ids));
            request.setFieldFilterList(REGULAR_TIME);
            // Counts written users so the offset can skip only those not updated. For example, a
            // batch of 100 with 30 updated moves the offset by 70, and a fully updated batch
            // leaves it unchanged.
            int updated = 0;
            for (EmpRosterFieldVo employee : execute("/topapi/smartwork/hrm/employee/v2/list", request).getResult()) {
                for (EmpFieldDataVo field : employee.getFieldDataList()) {
                    // A field is written only when its code matches and it holds at least one
                    // value; the first value is used.
                    if (REGULAR_TIME.equals(field.getFieldCode()) && !field.getFieldValueList().isEmpty()) {
                        mallUserMapper.updateRDateByDingDingId(employee.getUserid(), field.getFieldValueList().get(0).getValue());
                        updated++;
                    }
                }
            }
            // 更新过的已不在未转正用户中
            limitStart += ids.size() - updated;
        }
        return BaseJsonVo.success(null);
    }

    @Override
    public BaseJsonVo buildManager() {
        // Direct superiors only: each department walk stops at the first department that yields
        // heads.
        return buildManager(false);
    }

    @Override
    public BaseJsonVo buildManager2() {
        // Full chain: the walk continues up to the root.
        return buildManager(true);
    }

    /** 按钉钉员工重建其用户的上级：直接上级，all 时含各级上级 */
    private BaseJsonVo buildManager(boolean all) {
        Org org = new Org();
        // Staff without a linked mall user, or whose user status is not 1, are left untouched.
        for (DingStaffEntity staff : org.staff.values()) {
            MallUserEntity user = userOf(staff.getUserId());
            if (user == null || user.getStatus() != 1) {
                continue;
            }
            // Old rows are deleted before inserting, so each run replaces them. Superiors without
            // a linked mall user are skipped, and deptId records the department the superior
            // heads.
            mallUserManagerMapper.deleteByUserId(user.getUserId());
            for (DingDeptManagerEntity superior : org.superiors(staff, all)) {
                MallUserEntity manager = userOf(superior.getUserId());
                if (manager != null) {
                    MallUserManagerEntity relation = new MallUserManagerEntity();
                    relation.setUserId(user.getUserId());
                    relation.setManagerId(manager.getUserId());
                    relation.setDeptId(superior.getDeptId());
                    mallUserManagerMapper.insert(relation);
                }
            }
        }
        return BaseJsonVo.success(null);
    }

    @Override
    public BaseJsonVo<Map<String, String>> getManager(String dingdingId) {
        // An unknown id or an empty chain gives a null value rather than an error.
        List<Map<String, String>> managers = getAllManager(dingdingId).getValue(); // 第一个即直接上级
        return BaseJsonVo.success(managers.isEmpty() ? null : managers.get(0));
    }

    @Override
    public BaseJsonVo<List<Map<String, String>>> getAllManager(String dingdingId) {
        Org org = new Org();
        DingStaffEntity staff = org.staff.get(dingdingId);
        // An id not among the stored staff gives an empty list; otherwise each superior becomes a
        // map of userId and name.
        return BaseJsonVo.success(staff == null ? new ArrayList<>()
                : org.superiors(staff, true).stream().map(m -> org.person(m.getUserId())).collect(Collectors.toList()));
    }

    @Override
    public BaseJsonVo<List<Map<String, String>>> getDirectSubs(String dingdingId) {
        Org org = new Org();
        // Keeps every staff member whose direct superiors include this id, checking each member in
        // turn.
        return BaseJsonVo.success(org.staff.values().stream()
                .filter(s -> org.superiors(s, false).stream().anyMatch(m -> m.getUserId().equals(dingdingId)))
                .map(s -> org.person(s.getUserId())).collect(Collectors.toList()));
    }

    @Override
    public List<Map<String, Object>> getDeptChildren(List<DingDepartmentEntity> deptList, Integer deptId) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (DingDepartmentEntity dept : deptList) {
            // Objects.equals lets a null deptId select the roots. For example, depts 1 (no
            // parent), 2 (parent 1) and 3 (parent 2) give root 1 with child 2 and grandchild 3,
            // and siblings keep deptList order.
            if (Objects.equals(dept.getParentId(), deptId)) {
                Map<String, Object> node = new LinkedHashMap<>();
                node.put("deptId", dept.getDeptId());
                node.put("name", dept.getName());
                node.put("children", getDeptChildren(deptList, dept.getDeptId()));
                children.add(node);
            }
        }
        return children;
    }

    @Override
    public List<Integer> getAllSubDept(List<DingDepartmentEntity> deptList, Integer deptId) {
        List<Integer> subs = new ArrayList<>();
        for (DingDepartmentEntity dept : deptList) {
            // Depth-first: for 1→2→3 and 1→4, getAllSubDept(list, 1) returns [2, 3, 4], without
            // the start department itself.
            if (Objects.equals(dept.getParentId(), deptId)) {
                subs.add(dept.getDeptId());
                subs.addAll(getAllSubDept(deptList, dept.getDeptId()));
            }
        }
        return subs;
    }

    @Override
    public List<String> getAllSubUserByDept(Integer deptId) {
        List<Integer> depts = getAllSubDept(dingDepartmentMapper.getList(new DingDepartmentEntity()), deptId);
        // The start department is added so its own staff count too. A member matches when any of
        // their comma-separated ids is in the set.
        depts.add(deptId);
        return dingStaffMapper.getList(new DingStaffEntity()).stream()
                .filter(s -> Arrays.stream(s.getDeptIdList().split(",")).anyMatch(id -> depts.contains(Integer.valueOf(id))))
                .map(DingStaffEntity::getUserId).collect(Collectors.toList());
    }

    /**
     * Looks up by dingdingId alone; null means no mall user is linked.
     */
    private MallUserEntity userOf(String dingdingId) {
        MallUserEntity query = new MallUserEntity();
        query.setDingdingId(dingdingId);
        return mallUserMapper.getSingle(query);
    }

    /** 已存的钉钉部门、负责人、员工 */
    private class Org {
        /**
         * Field initialisers run before the instance block, so depts and staff start empty and are
         * filled from the mappers during construction. Every new Org reads all three tables,
         * giving one snapshot per call.
         */
        Map<Integer, DingDepartmentEntity> depts = new LinkedHashMap<>();
        List<DingDeptManagerEntity> managers = dingDeptManagerMapper.getList(new DingDeptManagerEntity());
        Map<String, DingStaffEntity> staff = new LinkedHashMap<>();

        {
            dingDepartmentMapper.getList(new DingDepartmentEntity()).forEach(d -> depts.put(d.getDeptId(), d));
            dingStaffMapper.getList(new DingStaffEntity()).forEach(s -> staff.put(s.getUserId(), s));
        }

        /** 上级：员工各部门的负责人，本人负责的部门及没有负责人的往上找，all 时直到根部门；带着其负责的部门 */
        List<DingDeptManagerEntity> superiors(DingStaffEntity member, boolean all) {
            // putIfAbsent keeps one entry per manager, tied to the first department where that
            // manager was found. Insertion order puts the nearest heads first.
            Map<String, DingDeptManagerEntity> superiors = new LinkedHashMap<>();
            for (String id : member.getDeptIdList().split(",")) {
                boolean found = false;
                // Example: member M is in dept 3, and the parent chain is 3→2→1. Dept 3's heads
                // are [M], so it is skipped and the walk moves up. Dept 2's heads are [A], so A is
                // added and found becomes true; without all the walk stops here. With all, dept
                // 1's heads [B] are added, giving [A, B]. A department with no heads leaves found
                // false, so the walk keeps going up. depts.get(null) ends the walk past the root.
                for (DingDepartmentEntity dept = depts.get(Integer.valueOf(id)); dept != null && (all || !found); dept = depts.get(dept.getParentId())) {
                    Integer deptId = dept.getDeptId();
                    List<DingDeptManagerEntity> heads = managers.stream().filter(m -> m.getDeptId().equals(deptId)).collect(Collectors.toList());
                    // 同部门的负责人互不为上级
                    if (heads.stream().noneMatch(m -> m.getUserId().equals(member.getUserId()))) {
                        heads.forEach(m -> superiors.putIfAbsent(m.getUserId(), m));
                        found = !heads.isEmpty();
                    }
                }
            }
            return new ArrayList<>(superiors.values());
        }

        Map<String, String> person(String dingdingId) {
            Map<String, String> person = new HashMap<>();
            person.put("userId", dingdingId);
            // An id missing from staff falls back to an empty entity, so the name is null instead
            // of an exception.
            person.put("name", staff.getOrDefault(dingdingId, new DingStaffEntity()).getName());
            return person;
        }
    }
}
