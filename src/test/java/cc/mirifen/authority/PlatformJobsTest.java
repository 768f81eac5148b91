/*
 * Covers platform and platform-group services whose cached reads survive direct table writes but
 * change after writes made through the service. The tests also cover the login log and department
 * lookups. Each test builds names from its own unique key, so rows from other runs or other tests
 * do not match. group() saves an active group that the platform tests place their platform in.
 * Deletes are checked as soft: the row stays readable with status -1 but drops out of the valid
 * lists.
 */
package cc.mirifen.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.mirifen.authority.entity.MallDepartmentEntity;
import cc.mirifen.authority.entity.PlatformEntity;
import cc.mirifen.authority.entity.PlatformGroupEntity;
import cc.mirifen.authority.iservice.MallLoginLogInterface;
import cc.mirifen.authority.iservice.PlatformGroupInterface;
import cc.mirifen.authority.iservice.PlatformInterface;
import cc.mirifen.authority.iservice.SysDepartmentInterface;
import cc.mirifen.framework.common.utils.ids.IDGenerate;

import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;

/** Platforms, platform groups (memcached caches dropped on change), login log, departments. */
public class PlatformJobsTest extends ServiceTest {

    @Autowired
    private PlatformInterface platforms;

    @Autowired
    private PlatformGroupInterface groups;

    @Autowired
    private MallLoginLogInterface loginLog;

    @Autowired
    private SysDepartmentInterface departments;

    /**
     * JUnit creates a new instance for each test method, so each test gets its own key.
     */
    private final String key = "k" + IDGenerate.getUniqueID();

    @Test
    public void platformsAreCachedUntilChanged() {
        PlatformGroupEntity group = group();
        PlatformEntity platform = new PlatformEntity();
        platform.setPlatformName("p" + key);
        platform.setPlatformGroupId(group.getPlatformGroupId());
        platforms.savePlatForm(platform);
        // The save calls write the generated ids back onto the entities, which are read here.
        int id = platform.getPlatformId(), groupId = group.getPlatformGroupId();

        assertEquals("p" + key, platforms.getPlatForm(id).getPlatformName());
        assertEquals(1, platforms.getValidPlatFormList(groupId).size());
        assertEquals("g" + key, platforms.getPlatFormAndGroup(id).getPlatformGroupName());
        // Written straight to the table. The reads that follow still return the old name, showing
        // they come from a cache.
        jdbc.update("UPDATE t_platform SET PLATFORM_NAME = 'behind' WHERE PLATFORM_ID = ?", id);
        assertEquals("p" + key, platforms.getPlatForm(id).getPlatformName());
        assertEquals("p" + key, platforms.getPlatFormAndGroup(id, "uid").getPlatformName());
        assertEquals(groupId, platforms.getPlatFormGroupId(id));
        // An unknown id such as -1 gives 0 rather than throwing.
        assertEquals(0, platforms.getPlatFormGroupId(-1));

        PlatformEntity renamed = new PlatformEntity();
        // Only the id and the name are set. The group id still finds the platform below, so the
        // unset group id did not clear the stored one.
        renamed.setPlatformId(id);
        renamed.setPlatformName("q" + key);
        platforms.updatePlatForm(renamed);
        // All three reads show the new name, so updating through the service drops the cached
        // values that the direct write left in place.
        assertEquals("q" + key, platforms.getPlatForm(id).getPlatformName());
        assertEquals("q" + key, platforms.getValidPlatFormList(groupId).get(0).getPlatformName());
        assertEquals("q" + key, platforms.getPlatFormAndGroup(id).getPlatformName());
        // Deletion sets status -1 and removes the platform from the valid lists, while the full
        // lists still hold it.
        platforms.deletePlatForm(id);
        assertEquals(-1, (int) platforms.getPlatForm(id).getStatus());
        assertTrue(platforms.getValidPlatFormList(groupId).isEmpty());
        assertEquals(1, platforms.getPlatFormList(groupId).size());
        assertEquals(1, platforms.getPlatFormList(1, 10, groupId).getList().size());
        assertTrue(platforms.getPlatFormList().stream().anyMatch(p -> p.getPlatformId() == id));
        assertFalse(platforms.getValidPlatFormList4All().stream().anyMatch(p -> p.getPlatformId() == id));
    }

    @Test
    public void platformGroupsAreCachedUntilChanged() {
        // This first call fills the cache before the group exists. The next call still finds the
        // new group, so saving a group drops that cache.
        groups.getValidPlatFormGroupList();
        PlatformGroupEntity group = group();
        int id = group.getPlatformGroupId();
        assertTrue(groups.getValidPlatFormGroupList().stream().anyMatch(g -> g.getPlatformGroupId() == id));
        // The direct write leaves the cached list unchanged. The same change made through
        // updatePlatFormGroup removes the group from the list.
        jdbc.update("UPDATE t_platform_group SET STATUS = 0 WHERE PLATFORM_GROUP_ID = ?", id);
        assertTrue(groups.getValidPlatFormGroupList().stream().anyMatch(g -> g.getPlatformGroupId() == id));
        group.setStatus(0);
        groups.updatePlatFormGroup(group);
        assertFalse(groups.getValidPlatFormGroupList().stream().anyMatch(g -> g.getPlatformGroupId() == id));
        groups.deletePlatFormGroup(id);
        assertEquals(-1, (int) groups.getPlatFormGroup(id).getStatus());
        assertTrue(groups.getPlatFormGroupList().stream().anyMatch(g -> g.getPlatformGroupId() == id));
        assertTrue(groups.getPlatFormGroupList(1, 5).getList().size() > 0);
    }

    @Test
    public void loginLogAndDepartments() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("User-Agent", "agent");
        // Of the two forwarded addresses, the first one is expected as the stored IP.
        request.addHeader("X-Forwarded-For", "10.1.2.3, 10.0.0.1");
        // new char[600] holds 600 null characters, which the replace turns into 600 x's. The
        // stored reason is cut to 500 characters, and false is stored as fail.
        loginLog.loginLog(request, key, false, new String(new char[600]).replace('\0', 'x'));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM t_mall_sys_login_log WHERE LOGIN_NAME = ?", key);
        assertEquals("agent", row.get("HEADER"));
        assertEquals("10.1.2.3", row.get("IP"));
        assertEquals("fail", row.get("SUCCESS"));
        assertEquals(500, row.get("REASON").toString().length());

        jdbc.update("INSERT INTO t_mall_sys_department (DEPT_NAME) VALUES (?)", key);
        MallDepartmentEntity query = new MallDepartmentEntity();
        query.setDeptName(key);
        // Filtering by this run's unique name matches exactly the one row inserted above.
        assertEquals(1, departments.getList(query, 0L).size());
        assertTrue(departments.getList(new MallDepartmentEntity(), 0L).size() >= 1);
    }

    private PlatformGroupEntity group() {
        PlatformGroupEntity group = new PlatformGroupEntity();
        group.setPlatformGroupName("g" + key);
        group.setStatus(1);
        groups.savePlatFormGroup(group);
        return group;
    }
}
