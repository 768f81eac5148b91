/*
 * Exercises role, resource, resource-group and role-data services on fixtures that setUp rebuilds
 * before each test. The fixtures are a base system, a page under it tied to a role, and a user
 * given that role. The page's html url, url and code all derive from the unique key, and each
 * lookup below reaches the page through one of them. The tests check validation messages, role
 * rights per page, resource trees and lists, group membership and visibility, the role list per
 * URL, and data rights filtered by data type and by the role's status.
 */
package cc.mirifen.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.mirifen.authority.Repository.sys.ResourceRepository;
import cc.mirifen.authority.dao.MallResourceMapper;
import cc.mirifen.authority.entity.MallResourceEntity;
import cc.mirifen.authority.entity.MallResourceGroupEntity;
import cc.mirifen.authority.entity.MallRoleDataEntity;
import cc.mirifen.authority.entity.MallRoleEntity;
import cc.mirifen.authority.entity.MallRoleResourceEntity;
import cc.mirifen.authority.entity.MallUserRoleEntity;
import cc.mirifen.authority.iservice.MallRoleDataInterface;
import cc.mirifen.authority.iservice.SysResourceInterface;
import cc.mirifen.authority.iservice.SysRoleInterface;
import cc.mirifen.authority.sys.MallRoleResouceVo;
import cc.mirifen.framework.common.utils.ids.IDGenerate;

import com.github.pagehelper.PageInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Roles, resources, resource groups, role per URL, role data rights. */
public class RoleResourceJobsTest extends ServiceTest {

    @Autowired
    private SysRoleInterface roles;

    @Autowired
    private SysResourceInterface resources;

    @Autowired
    private MallResourceMapper resourceMapper;

    @Autowired
    private ResourceRepository resourceRepository;

    @Autowired
    private MallRoleDataInterface roleData;

    /**
     * A new test instance per method gives every test its own key, so names and urls do not
     * collide with other rows.
     */
    private final String key = "k" + IDGenerate.getUniqueID();

    /**
     * Reassigned by setUp before each test. system is the base system and page is the resource
     * under it.
     */
    private MallResourceEntity system, page;

    private MallRoleEntity role;

    private String userId;

    /** a base system, a page under it held by a role, and a user with that role */
    @Before
    public void setUp() {
        // The base system is inserted through the mapper with parent 0, because the service
        // refuses a parent of 0, as the resources test shows.
        system = resource(null, "sys" + key);
        system.setResourceParentId(0);
        resourceMapper.insertSelective(system);
        page = resource(system.getResourceId(), "page" + key);
        // getUserRoleRight and checkResource find the page by the key used as its html url.
        // getRoleResource matches it by the /api/ url, and getRoleDataRight matches it by the key
        // between slashes.
        page.setResourceHtmlUrl(key);
        page.setResourceUrl("/api/" + key);
        page.setResourceCode(key);
        assertTrue(resources.saveMallResource(page).isSuccess());
        userId = saveUser("u").getUserId();
        // A null status leaves the role counted as active in the data-rights check, unlike the
        // status-0 role made there.
        role = userRole("role" + key, null);
        MallRoleResourceEntity roleResource = new MallRoleResourceEntity();
        roleResource.setRoleId(role.getRoleId());
        roleResource.setResourceId(page.getResourceId());
        sysUserInterface.saveRoleResource(roleResource);
    }

    /** a role of the company 1000, given to the user */
    private MallRoleEntity userRole(String name, Integer status) {
        MallRoleEntity role = new MallRoleEntity();
        role.setRoleName(name);
        role.setPlatformGroupId(1000);
        role.setStatus(status);
        assertTrue(roles.saveMallRole(role).isSuccess());
        MallUserRoleEntity userRole = new MallUserRoleEntity();
        userRole.setUserId(userId);
        userRole.setRoleId(role.getRoleId());
        sysUserInterface.saveUserRole(userRole);
        return role;
    }

    @Test
    public void roles() {
        // Validation failures come back as messages in the result rather than as exceptions.
        assertEquals("请输入角色名称", roles.saveMallRole(new MallRoleEntity()).getMessage());
        MallRoleEntity noCompany = new MallRoleEntity();
        noCompany.setRoleName("x");
        assertEquals("请选择所属公司", roles.updateMallRole(noCompany).getMessage());
        assertEquals(1, roles.getMallRoleList(1, 10, role.getRoleName(), 1000, userId).getList().size());
        assertTrue(roles.getAllRoles().stream().anyMatch(r -> r.getRoleId().equals(role.getRoleId())));

        List<Map<String, Object>> tree = (List<Map<String, Object>>) roles.getRoleResources(role.getRoleId()).getValue();
        // The root is picked by resource id, since other base systems can appear in the tree.
        Map<String, Object> root = tree.stream().filter(r -> r.get("resourceId").equals(system.getResourceId())).findFirst().get();
        Map<String, Object> child = ((List<Map<String, Object>>) root.get("children")).get(0);
        // The page is marked checked with 1 because the role holds it.
        assertEquals(1, ((Number) child.get("checked")).intValue());

        // The popup key passes for type 2 but not for type 1, while the page's own key passes for
        // type 2.
        assertTrue(roles.getUserRoleRight(userId, key, 2).isSuccess());
        assertTrue(roles.getUserRoleRight(userId, "popup" + key, 2).isSuccess());
        assertEquals("没有权限", roles.getUserRoleRight(userId, "popup" + key, 1).getMessage());
        roles.deleteRoleResource(role.getRoleId());
        // Once the role's resources are deleted, the user no longer has the right to the page.
        assertFalse(roles.getUserRoleRight(userId, key, 2).isSuccess());
        roles.deleteRole(role.getRoleId());
        // After deleteRole the role cannot be read back and the lookup gives null.
        assertEquals(null, roles.getMallRole(role.getRoleId()));
    }

    @Test
    public void resources() {
        assertEquals("不允许新建根目录，请联系开发人员", resources.saveMallResource(resource(0, "root")).getMessage());
        assertEquals("上级菜单不存在，请联系开发人员", resources.saveMallResource(resource(-1, "orphan")).getMessage());
        assertEquals("请输入资源类型", resources.updateMallResource(new MallResourceEntity() {{ setResourceName("x"); }}).getMessage());
        // The lookup by html url ignores the query string, so key?a=1 still finds the page.
        assertEquals("MIRIFEN-AMS", resources.getMallResource(key + "?a=1").getServiceId());
        page.setResourceName("renamed" + key);
        assertTrue(resources.updateMallResource(page).isSuccess());
        assertEquals("renamed" + key, resources.getMallResource(page.getResourceId()).getResourceName());

        // Searching by the key gives a tree with the base system at the root and the page as its
        // child, and the total of 2 counts both.
        PageInfo listed = resources.getMallResourceList(1, 100, key, null);
        List<Map<String, Object>> tree = listed.getList();
        assertEquals(system.getResourceId(), tree.get(0).get("resourceId"));
        assertEquals(2, listed.getTotal());
        assertEquals(page.getResourceId(), ((List<Map<String, Object>>) tree.get(0).get("children")).get(0).get("resourceId"));
        assertEquals(1, resources.getMallParentResourceList(1, 10, system.getResourceName(), 1, null).getList().size());
        assertEquals(1, resources.getMallleafResourceList(1, 10, system.getResourceId(), role.getRoleId()).getList().size());
        assertTrue(resources.checkResource(userId, key));
        assertFalse(resources.checkResource(userId, "none"));
        assertTrue(resources.getBaseSystem().stream().anyMatch(r -> r.getResourceId().equals(system.getResourceId())));
    }

    @Test
    public void resourceGroups() {
        MallResourceGroupEntity group = new MallResourceGroupEntity();
        group.setGroupType(1);
        group.setResourceId(page.getResourceId());
        resources.saveResourceGroup(group);
        MallResourceGroupEntity visible = new MallResourceGroupEntity();
        visible.setResourceId(page.getResourceId());
        resources.saveResourceGroup(visible);
        String other = saveUser("o").getUserId(), seen = saveUser("s").getUserId();
        resources.saveResourceGroupUser(group.getGroupId(), new String[] {userId, other});
        resources.saveResourceGroupUser(visible.getGroupId(), new String[] {seen});
        // The first group is related to the visible group, which makes the visible group's members
        // seen by users of the first group.
        resources.saveResourceGroupRelations(group.getGroupId(), new String[] {visible.getGroupId() + "", ""});

        assertEquals(2, resources.getResourceGroupList(1, 10, page.getResourceId()).getList().size());
        // findAssociateUsers gives the members of the user's own group, the user included.
        // findAssociateGroupUsers gives the members of groups linked to it.
        assertEquals(new HashSet<>(Arrays.asList(userId, other)), resources.findAssociateUsers(userId, page.getResourceId()));
        assertEquals(Collections.singleton(seen), resources.findAssociateGroupUsers(userId, page.getResourceId()));
        assertEquals(visible.getGroupId(), resources.getResourceVisibleGroups(page.getResourceId(), group.getGroupId()).get(0).getVisibleGroupId());
        // Saving again with the same type keeps both members, while changing the type to 2 clears
        // them.
        group.setGroupName("same type");
        resources.saveResourceGroup(group);
        assertEquals(2, ((List) resources.getResourceGroupUsers(group.getGroupId()).getValue()).size());
        group.setGroupType(2);
        resources.saveResourceGroup(group);
        assertTrue(((List) resources.getResourceGroupUsers(group.getGroupId()).getValue()).isEmpty());
        resources.delResourceGroup(group.getGroupId());
        // After the delete, one group remains for the page.
        assertEquals(1, resources.getAllResourceGroups(page.getResourceId()).size());
    }

    @Test
    public void rolePerUrlAndRoleDataRights() {
        MallRoleResouceVo perUrl = resourceRepository.getRoleResource().stream()
                .filter(r -> r.getResourceUrl().equals("/api/" + key)).findFirst().get();
        // roleIds holds just this role's id for the page's url.
        assertEquals(role.getRoleId() + "", perUrl.getRoleIds());

        MallRoleDataEntity data = new MallRoleDataEntity();
        data.setRoleId(role.getRoleId());
        data.setResourceId(page.getResourceId());
        data.setDataType(2);
        data.setDataValue("v" + key);
        roleData.saveRoleData(data);
        // a disabled role's data on the same page is left out
        data.setId(null);
        data.setRoleId(userRole("off" + key, 0).getRoleId());
        data.setDataValue("off" + key);
        roleData.saveRoleData(data);
        assertEquals(1, roleData.getMallRoleDataList(role.getRoleId(), 2).size());
        // The map is keyed by data type 2, and only the enabled role's value appears in it. A url
        // that matches no page gives an empty map.
        assertEquals(Collections.singletonMap(2, Collections.singletonList("v" + key)), roleData.getRoleDataRight(userId, "/" + key + "/", null));
        assertTrue(roleData.getRoleDataRight(userId, "/other/", null).isEmpty());
        assertEquals(Collections.singletonList("v" + key), sysUserInterface.getRoleDataRight(userId, null, 2).get(2));
        // With no data type given, the result is empty.
        assertTrue(sysUserInterface.getRoleDataRight(userId, null, null).isEmpty());
        // Deleting type 1 leaves the type-2 row in place, and only deleting type 2 removes it.
        roleData.deleteRoleDatas(role.getRoleId(), 1);
        assertEquals(1, roleData.getMallRoleDataList(role.getRoleId(), 2).size());
        roleData.deleteRoleDatas(role.getRoleId(), 2);
        assertTrue(roleData.getMallRoleDataList(role.getRoleId(), 2).isEmpty());
    }

    /**
     * Builds an unsaved resource of type 1 under service MIRIFEN-AMS with the given parent. setUp
     * passes null for the base system and then sets parent 0 itself.
     */
    private MallResourceEntity resource(Integer parent, String name) {
        MallResourceEntity resource = new MallResourceEntity();
        resource.setResourceName(name);
        resource.setResourceType(1);
        resource.setResourceParentId(parent);
        resource.setServiceId("MIRIFEN-AMS");
        return resource;
    }
}
