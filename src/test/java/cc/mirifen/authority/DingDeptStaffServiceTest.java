/*
 * Drives DingDeptStaffInterface against StandInServer, which is started once before the class's
 * tests run. syncsOrganisation first adds this run's newcomer to the server's data. It then syncs
 * departments, staff, system users and regular dates, and checks the department tree, the manager
 * chains, the leader rows built by buildManager and buildManager2, and what syncLeaveStaff undoes.
 * The other two tests cover error answers and co-heads of one department. Each of them puts back
 * what it changed in a finally block, so later tests see the server's usual data.
 */
package cc.mirifen.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cc.mirifen.authority.dao.MallUserMapper;
import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.iservice.DingDeptStaffInterface;
import cc.mirifen.framework.common.utils.date.DateUtils;
import cc.mirifen.framework.common.utils.ids.IDGenerate;
import cc.mirifen.standin.StandInServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.taobao.api.ApiException;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/** DingTalk departments and staff synced through DingDeptStaffInterface from the stand-in, and what is built on them. */
public class DingDeptStaffServiceTest extends ServiceTest {

    @Autowired
    private DingDeptStaffInterface ding;
    @Autowired
    private MallUserMapper mallUserMapper;

    @BeforeClass
    public static void standIn() throws IOException {
        StandInServer.start();
    }

    /**
     * Every other query field stays null, so the match rests on the DingTalk id alone.
     */
    private MallUserEntity user(String dingdingId) {
        MallUserEntity query = new MallUserEntity();
        query.setDingdingId(dingdingId);
        return mallUserMapper.getSingle(query);
    }

    /**
     * Keeps the order of the people list, so assertions on the result check order as well as
     * membership.
     */
    private static List<String> ids(List<Map<String, String>> people) {
        return people.stream().map(p -> p.get("userId")).collect(Collectors.toList());
    }

    @Test
    public void syncsOrganisation() throws Exception {
        // this run's newcomer, third in department 3 (so on the second page) and its head, and the department's new name
        String id = IDGenerate.getUniqueIdStr(), newcomer = "dt-" + id;
        // Index 2 is department 3, the department whose renamed title appears in the expected tree
        // below.
        JSONObject group = StandInServer.data.getJSONArray("dingDepartments").getJSONObject(2);
        group.put("name", "销售一组" + id);
        // Listing the newcomer among the department's heads is what makes it dt-zhang's manager
        // later on.
        group.getJSONArray("dept_manager_userid_list").add(newcomer);
        StandInServer.data.getJSONArray("dingStaff").add(new JSONObject().fluentPut("userid", newcomer).fluentPut("name", "新人")
                .fluentPut("dept_id_list", Arrays.asList(3)));
        // The roster entry keyed by the newcomer's userid supplies the regular date that
        // syncStaffRegularDate stores, which is checked against the user row below.
        StandInServer.data.getJSONObject("dingRoster").put(newcomer, new JSONObject().fluentPut("sys01-regularTime", "2024-03-01"));

        // Departments are saved first, then staff are fetched for each of departments 1 to 4. Only
        // after that are system users synced and regular dates filled in.
        ding.getDingDept(1L, 5);
        for (long dept = 1; dept <= 4; dept++) {
            ding.getDingStaff(dept);
        }
        sysUserInterface.syncSysUsers();
        ding.syncStaffRegularDate();

        Object tree = ding.getTreeDingdingDepts().getValue();
        // The filter drops every staff list, so the string compares only ids, names and nesting.
        // The run's unique id is expected inside department 3's name.
        assertEquals("[{\"deptId\":1,\"name\":\"米粒分\",\"children\":[{\"deptId\":2,\"name\":\"销售部\",\"children\":[{\"deptId\":3,\"name\":\"销售一组"
                + id + "\",\"children\":[]}]},{\"deptId\":4,\"name\":\"技术部\",\"children\":[]}]}]",
                JSON.toJSONString(tree, new SimplePropertyPreFilter() {{ getExcludes().add("staff"); }}));
        assertEquals(Arrays.asList("陈总"), JSONPath.eval(tree, "$[0].staff.name"));
        // Compared as sets, since the order of department 2's staff is not part of the check.
        assertEquals(new HashSet<>(Arrays.asList("dt-wang", "dt-zhao")), new HashSet<>((List) JSONPath.eval(tree, "$[0].children[0].staff.userId")));
        // containsAll is used so that any other members of department 3 do not fail the check.
        assertTrue(((List) JSONPath.eval(tree, "$[0].children[0].children[0].staff.userId")).containsAll(Arrays.asList("dt-zhang", "dt-li", newcomer)));
        List<String> sales = ding.getAllSubUserByDept(2);
        // Department 2's list takes in the nested department 3 but not dt-boss.
        assertTrue(sales.containsAll(Arrays.asList("dt-wang", "dt-zhang", "dt-li", "dt-zhao", newcomer)) && !sales.contains("dt-boss"));
        MallUserEntity user = user(newcomer);
        assertEquals(1, (int) user.getStatus());
        assertEquals(DateUtils.StrToDate("2024-03-01", "yyyy-MM-dd"), user.getRegularDate());

        assertEquals("dt-wang", ding.getManager(newcomer).getValue().get("userId"));
        // The chain runs upward in order: the newcomer's manager is dt-wang, then dt-boss.
        assertEquals(Arrays.asList("dt-wang", "dt-boss"), ids(ding.getAllManager(newcomer).getValue()));
        assertEquals(Arrays.asList("dt-boss", "dt-wang"), ids(ding.getAllManager("dt-zhao").getValue()));
        assertEquals(Arrays.asList("dt-wang", "dt-zhao"), ids(ding.getDirectSubs("dt-boss").getValue()));

        String wang = user("dt-wang").getUserId(), boss = user("dt-boss").getUserId();
        // After buildManager the newcomer has one leader row, dt-wang, and dt-boss already counts
        // it as a subordinate. buildManager2 then leaves two leader rows, dt-wang and dt-boss.
        ding.buildManager();
        assertEquals(Collections.singleton(wang), mallUserMapper.findLeaderByUserId(user.getUserId()));
        assertTrue(sysUserInterface.getSubordinate(boss).contains(user.getUserId()));
        ding.buildManager2();
        assertEquals(new HashSet<>(Arrays.asList(wang, boss)), mallUserMapper.findLeaderByUserId(user.getUserId()));

        // The newcomer is now a head of department 3, so it comes back as dt-zhang's manager.
        assertEquals(newcomer, ding.getManager("dt-zhang").getValue().get("userId"));

        // The leave is synced before the newcomer is removed from the heads in the data. The
        // checks that follow expect the newcomer gone from department 3, no longer dt-zhang's
        // manager, without direct subordinates, at status 0 and with no leader rows.
        ding.syncLeaveStaff(newcomer);
        group.getJSONArray("dept_manager_userid_list").remove(newcomer);
        assertFalse(ding.getAllSubUserByDept(3).contains(newcomer));
        assertEquals("dt-wang", ding.getManager("dt-zhang").getValue().get("userId"));
        assertTrue(ding.getDirectSubs(newcomer).getValue().isEmpty());
        assertEquals(0, (int) user(newcomer).getStatus());
        assertTrue(mallUserMapper.findLeaderByUserId(user.getUserId()).isEmpty());
    }

    @Test
    public void refusesUnknownDepartmentAndDingTalkErrors() throws Exception {
        try {
            ding.getDingDept(999L, 1);
            fail();
        } catch (ApiException e) {
            assertEquals("部门不存在", e.getErrMsg());
        }
        // The proxy is unwrapped so that the field is written on the bean itself. The finally
        // block puts the old secret back, so later tests get a valid token.
        Object service = AopTestUtils.getTargetObject(ding);
        Object secret = ReflectionTestUtils.getField(service, "appSecret");
        ReflectionTestUtils.setField(service, "appSecret", "wrong");
        try {
            // getAccessToken reports the error as the message of its result, while getDingStaff
            // throws an ApiException carrying the same message.
            assertEquals("不合法的appkey或appsecret", ding.getAccessToken().getMessage());
            ding.getDingStaff(2L);
            fail();
        } catch (ApiException e) {
            assertEquals("不合法的appkey或appsecret", e.getMessage());
        } finally {
            ReflectionTestUtils.setField(service, "appSecret", secret);
        }
    }

    @Test
    public void coHeadsAreNotEachOthersSuperiors() throws Exception {
        // Index 1 is department 2. Adding dt-zhao makes it a co-head with dt-wang, and neither of
        // them may list the other as a superior.
        List<Object> heads = StandInServer.data.getJSONArray("dingDepartments").getJSONObject(1).getJSONArray("dept_manager_userid_list");
        heads.add("dt-zhao");
        try {
            ding.getDingDept(1L, 1);
            ding.getDingStaff(2L);
            assertEquals(Collections.singletonList("dt-boss"), ids(ding.getAllManager("dt-wang").getValue()));
            assertEquals(Collections.singletonList("dt-boss"), ids(ding.getAllManager("dt-zhao").getValue()));
        } finally {
            heads.remove("dt-zhao");
            // After the head is removed from the data, department 2 is saved again so later tests
            // see a single head.
            ding.saveDingDepartDetail(2);
        }
    }
}
