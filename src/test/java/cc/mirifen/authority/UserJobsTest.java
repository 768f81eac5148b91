/*
 * Runs the user, menu, role and hierarchy services against the live database and caches. Rows come
 * in through the service interfaces, or through direct SQL for columns such as department, leader
 * and manager. Each test makes its own users with unique names, and its own department numbers,
 * from IDGenerate, so runs can share one database without one run's rows matching another's
 * queries. Each assertion reads state written by the calls before it, so the order of statements
 * matters. The hierarchy test adds a cycle only after checking the acyclic chain. The helpers at
 * the end insert resources and return their generated keys.
 */
package cc.mirifen.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cc.mirifen.authority.entity.MallRoleResourceEntity;
import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.entity.MallUserEntityVo;
import cc.mirifen.authority.entity.MallUserMenuRsVo;
import cc.mirifen.authority.entity.MallUserRoleEntity;
import cc.mirifen.authority.entity.MallUserRoleEntityVo;
import cc.mirifen.authority.service.MallUserService;
import cc.mirifen.framework.common.utils.cache.RedisCacheUtil;
import cc.mirifen.framework.common.utils.ids.IDGenerate;
import cc.mirifen.framework.common.utils.sign.MD5;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.util.Pair;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** Users, menus, user roles and role resources, hierarchy. */
public class UserJobsTest extends ServiceTest {

    /**
     * Read directly to drop a cached user list and to check the leadership flag the service
     * caches.
     */
    @Autowired
    private RedisCacheUtil redisCacheUtil;

    @Test
    public void sysUserSaveIsCheckedAndStoresSaltedPassword() {
        // Each save is tried with one more field set than before, and the message checked is the
        // one the save gives while that field is still empty, so the order of the set calls must
        // match the order of the checks.
        MallUserEntity user = new MallUserEntity();
        assertEquals("登录名不能为空", sysUserInterface.saveMallUser(user).getMessage());
        user.setUserName("s" + IDGenerate.getUniqueID());
        assertEquals("昵称不能为空", sysUserInterface.saveMallUser(user).getMessage());
        user.setUserNick("李四");
        assertEquals("密码不能为空", sysUserInterface.saveMallUser(user).getMessage());
        user.setPassword("pw");
        // With login name, nick and password filled, the save still fails with code 400 until a
        // platform group and a mobile are set below.
        assertEquals(400, sysUserInterface.saveMallUser(user).getCode());
        user.setPlatformGroupId(2000);
        // Mobile reuses the unique user name so that the mobile lookup below can find only this
        // user.
        user.setMobile(user.getUserName());
        assertTrue(sysUserInterface.saveMallUser(user).isSuccess());

        MallUserEntity saved = sysUserInterface.getSysUser4name(user.getUserName());
        // The stored password is the MD5 signature of the plain password under the key mirifen,
        // not the plain text.
        assertEquals(MD5.sign("mirifen", "pw"), saved.getPassword());
        assertEquals(saved.getUserId(), sysUserInterface.getMallUserByMobile(user.getUserName()).getUserId());
        assertNull(sysUserInterface.getMallUserByMobile(""));
        // A null password on update leaves the stored signature untouched, as the read after the
        // update checks.
        saved.setPassword(null);
        saved.setUserNick("李四二");
        assertTrue(sysUserInterface.updateMallUser(saved).isSuccess());
        assertEquals("李四二", sysUserInterface.getMallUser(saved.getUserId()).getUserNick());
        assertEquals(MD5.sign("mirifen", "pw"), sysUserInterface.getMallUser(saved.getUserId()).getPassword());
        sysUserInterface.updateUserLoginTime(saved.getUserId());
        // Unlike save, this call stores the value given as it is, so the read back equals x.
        sysUserInterface.updateSysUserPwd(saved.getUserId(), "x");
        assertEquals("x", sysUserInterface.getMallUser(saved.getUserId()).getPassword());
        // Page 1 of size 10, filtered by the unique name and platform group 2000, holds exactly
        // this user.
        assertEquals(1, sysUserInterface.getMallUserList(1, 10, user.getUserName(), null, 2000).getList().size());
    }

    @Test
    public void mallUserLookups() {
        // The suffix makes the nickname and the search text unique to this run, so the base user
        // search below matches one user.
        String suffix = String.valueOf(uniqueInt());
        MallUserEntity user = saveUser("王小明" + suffix);
        MallUserEntity colleague = saveUser("赵六");
        int dept = uniqueInt();
        // Both users get the same department, financial department and class, and both rows get
        // EMPLOYEE_ID and DINGDING_ID equal to the first user's id; the department, class and
        // dingding lookups below rely on this.
        jdbc.update("UPDATE t_mall_sys_user SET DEPT_ID = ?, EMPLOYEE_ID = ?, DINGDING_ID = ?, FINANCIAL_DEPT_ID = ?, CLASS_ID = ? WHERE USER_ID IN (?, ?)",
                dept, user.getUserId(), user.getUserId(), dept, dept, user.getUserId(), colleague.getUserId());
        assertEquals(Pair.of(user.getUserId(), user.getUserNick()), mallUserInterface.getDistributorUser(user.getUserId()).getValue());
        assertEquals(user.getUserNick(), mallUserInterface.getUserNickName(user.getUserId()).getValue());
        // An unknown id gives a failed result rather than a successful one with no value.
        assertFalse(mallUserInterface.getUserNickName("none").isSuccess());
        assertEquals(user.getUserNick(), mallUserInterface.getUserEntity(user.getUserId()).getValue().getUserNick());
        assertFalse(mallUserInterface.getUserEntity("none").isSuccess());
        assertEquals(user.getUserId(), mallUserInterface.getUserByDingdingID(user.getUserId()).getUserId());
        // Department and class lookups see exactly the two users updated above, since dept is
        // unique to this run.
        assertEquals(2, mallUserInterface.getEqualDeptUser(user.getUserId()).size());
        assertTrue(mallUserInterface.getAllClassUsers(dept).size() == 2);
        List<Pair> options = (List<Pair>) mallUserInterface.getAllUserOptionList(dept).getValue();
        assertTrue(options.contains(Pair.of(user.getUserId(), user.getUserNick())));
        assertTrue(mallUserInterface.updateMallUser(user).isSuccess());
        // Searching by the unique name and the user id returns a single row.
        List<MallUserEntityVo> found = mallUserInterface.getMallUserInfoByParam(user.getUserName(), null, user.getUserId(), 1000);
        assertEquals(1, found.size());

        // The request is bound to the thread so that code reading the current request sees
        // pageRouterUrl=cooperate; it is reset at the end so later tests run without it.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setParameter("pageRouterUrl", "cooperate");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        // The cached list is dropped first, otherwise a list stored by an earlier run could be
        // returned instead of one holding this run's user.
        redisCacheUtil.remove("MallUserService.getBaseUserList1");
        // The search text ends with this run's suffix, so it can match only the user saved above,
        // who is expected with enable 0.
        List<Map<String, Object>> users = (List<Map<String, Object>>) mallUserInterface.getBaseUserList(1, user.getUserId(), "wangxiaoming" + suffix).getValue();
        assertEquals(1, users.size());
        assertEquals(0, users.get(0).get("enable"));
        // Searching by nickname on behalf of the colleague still reports the user with enable 0.
        users = (List<Map<String, Object>>) mallUserInterface.getBaseUserList(1, colleague.getUserId(), user.getUserNick()).getValue();
        assertEquals(0, users.get(0).get("enable"));
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    public void menusRolesAndResources() {
        MallUserEntity user = saveUser("菜单");
        // The role and the root resource are inserted by SQL, and their keys are read back through
        // jdbcInsert.
        int role = jdbcInsert("INSERT INTO t_mall_sys_role (ROLE_NAME, STATUS) VALUES ('r', 1)");
        int system = jdbcInsert("INSERT INTO t_mall_sys_resource (RESOURCE_NAME, RESOURCE_TYPE, RESOURCE_ORDER, SERVICE_ID) VALUES ('sys', 1, 1, 'MIRIFEN-AMS')");
        int menu = resource(system, 1, "menu", null);
        // second is inserted before first but has the higher order, so the tree must sort by
        // RESOURCE_ORDER, not by insertion, to list first, then second.
        int second = resource(menu, 2, "second", "/second");
        int first = resource(menu, 1, "first", "/first");
        MallUserRoleEntity userRole = new MallUserRoleEntity();
        userRole.setUserId(user.getUserId());
        userRole.setRoleId(role);
        sysUserInterface.saveUserRole(userRole);
        for (int id : new int[] {menu, second, first}) {
            MallRoleResourceEntity roleResource = new MallRoleResourceEntity();
            roleResource.setRoleId(role);
            roleResource.setResourceId(id);
            mallUserInterface.saveRoleResource(roleResource);
        }

        // The tree has one root, whose parent id is the system resource, and that root's first
        // child holds the two pages.
        List<MallUserMenuRsVo> tree = sysUserInterface.getSysUserMenu(user.getUserId(), "MIRIFEN-AMS", null);
        assertEquals(1, tree.size());
        assertEquals(system, (int) tree.get(0).getParentResourceId());
        List<Object> pages = tree.get(0).getMenu_list().get(0).getMenu_list().stream().map(m -> m.getResourceName()).collect(Collectors.toList());
        assertEquals(Arrays.asList("first", "second"), pages);
        // The flat list gives the parent ids of the system, then the menu, in that order.
        List<MallUserMenuRsVo> flat = mallUserInterface.getSysUserMenu(user.getUserId());
        assertEquals(Arrays.asList(system, menu), flat.stream().map(MallUserMenuRsVo::getParentResourceId).collect(Collectors.toList()));

        assertEquals(Collections.singletonList(role), sysUserInterface.getSysUserRoleList(user.getUserId()));
        // Only the two pages carry a URL; their order is not asserted, hence the sets.
        assertEquals(new HashSet<>(Arrays.asList("/first", "/second")), new HashSet<>(mallUserInterface.getSysUserResourceList(user.getUserId())));
        assertEquals(1, (int) mallUserInterface.getRoleUserCount(role));
        assertEquals(user.getUserId(), sysUserInterface.getSysUserList4RoleId(role).get(0).getUserId());
        // All three role resources appear when the role id is passed as text.
        assertEquals(3, sysUserInterface.getMallRoleResourceList(1, 10, role + "", 1).getList().size());
        MallUserRoleEntityVo assigned = (MallUserRoleEntityVo) sysUserInterface.getMallUserRoleList(1, 10, user.getUserId()).getList().get(0);
        assertEquals("r", assigned.getRoleName());
        // Deleting by the assignment id, not by the user id, removes the only user of the role.
        sysUserInterface.deleteUserRole(assigned.getId());
        assertEquals(0, (int) sysUserInterface.getRoleUserCount(role));
        // The role is assigned again so that deleteByUserId has a row to remove.
        mallUserInterface.saveUserRole(userRole);
        mallUserInterface.deleteByUserId(user.getUserId());
        assertTrue(mallUserInterface.getSysUserRoleList(user.getUserId()).isEmpty());
    }

    @Test
    public void hierarchy() {
        String boss = saveUser("boss").getUserId(), lead = saveUser("lead").getUserId(), staff = saveUser("staff").getUserId();
        int dept = uniqueInt();
        // lead reports to boss in department 0, and staff reports to lead in this run's
        // department, giving the chain boss, lead, staff.
        jdbc.update("INSERT INTO t_mall_sys_user_manager (USER_ID, MANAGER_ID, DEPT_ID) VALUES (?, ?, 0), (?, ?, ?)", lead, boss, staff, lead, dept);
        // staff also names lead as LEADER and gets the run's financial department, which the
        // financial and direct leader checks read.
        jdbc.update("UPDATE t_mall_sys_user SET LEADER = ?, FINANCIAL_DEPT_ID = ? WHERE USER_ID = ?", lead, dept, staff);
        // Subordinates are found along the chain, so boss gets staff as well as lead.
        assertEquals(new HashSet<>(Arrays.asList(lead, staff)), sysUserInterface.getSubordinate(boss));
        assertEquals(Collections.singleton(staff), mallUserInterface.getFinancialSubordinate(lead));
        assertTrue(mallUserInterface.isLeadershipRelation(boss, staff));
        assertFalse(sysUserInterface.isLeadershipRelation(staff, boss));
        assertTrue(sysUserInterface.isLeadershipRelationNew(boss, staff));
        assertTrue(mallUserInterface.isLeadershipRelationNew(lead, staff));
        assertFalse(mallUserInterface.isLeadershipRelationNew(staff, lead));
        // isLeadership holds for the direct leader and caches true in Redis under isLeadership_
        // plus both ids; boss, two levels up, gets false.
        assertTrue(sysUserInterface.isLeadership(lead, staff));
        assertEquals(true, redisCacheUtil.get("isLeadership_" + lead + "_" + staff));
        assertFalse(mallUserInterface.isLeadership(boss, staff));

        // Making staff the manager of boss closes the cycle boss, lead, staff, boss; the
        // subordinate search must still end, and it now includes boss itself.
        jdbc.update("INSERT INTO t_mall_sys_user_manager (USER_ID, MANAGER_ID, DEPT_ID) VALUES (?, ?, 0)", boss, staff);
        assertEquals(new HashSet<>(Arrays.asList(boss, lead, staff)), mallUserInterface.getSubordinate(boss));
        assertTrue(sysUserInterface.isLeadershipRelation(staff, boss));
        assertTrue(sysUserInterface.isLeadershipRelationNew(lead, boss));
        // The cast needs the injected bean to be a MallUserService; through the cycle, boss is now
        // among its own leaders.
        assertTrue(((MallUserService) mallUserInterface).getLeaderInfo(boss).contains(boss));
    }

    /**
     * Inserts a resource under parent with the given order, writes SQL NULL when url is null, and
     * returns the generated key.
     */
    private int resource(int parent, int order, String name, String url) {
        return jdbcInsert("INSERT INTO t_mall_sys_resource (RESOURCE_NAME, RESOURCE_TYPE, RESOURCE_PARENT_ID, RESOURCE_ORDER, RESOURCE_URL, SERVICE_ID) VALUES ('"
                + name + "', 1, " + parent + ", " + order + ", " + (url == null ? "NULL" : "'" + url + "'") + ", 'MIRIFEN-AMS')");
    }

    /**
     * Keeps the low nine digits of a unique id, which always fit an int; for 1700000000000123 it
     * gives 123, so two ids a multiple of a billion apart give the same value.
     */
    private int uniqueInt() {
        return (int) (IDGenerate.getUniqueID() % 1000000000L);
    }

    /**
     * Runs the insert, then reads LAST_INSERT_ID to get the key MariaDB generated.
     */
    private int jdbcInsert(String sql) {
        jdbc.update(sql);
        return jdbc.queryForObject("SELECT LAST_INSERT_ID()", Integer.class);
    }
}
