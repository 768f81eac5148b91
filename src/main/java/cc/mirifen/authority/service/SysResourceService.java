/*
 * Handles menu resources and resource groups on top of four mappers. Resources form a tree through
 * resourceParentId, with null or 0 marking a root. Saving a resource needs an existing parent and
 * copies that parent's serviceId, and getMallResourceList rebuilds the tree from a flat page. Each
 * resource group owns two child tables, users and visible-group relations, which the save and
 * delete methods replace or remove by group id, the multi-table ones inside a Spring transaction.
 * Paged queries rely on PageHelper binding to the mapper call that follows it.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.dao.MallResourceGroupMapper;
import cc.mirifen.authority.dao.MallResourceGroupRelationMapper;
import cc.mirifen.authority.dao.MallResourceGroupUserMapper;
import cc.mirifen.authority.dao.MallResourceMapper;
import cc.mirifen.authority.entity.MallResourceEntity;
import cc.mirifen.authority.entity.MallResourceGroupEntity;
import cc.mirifen.authority.entity.MallResourceGroupRelationEntity;
import cc.mirifen.authority.entity.MallResourceGroupUserEntity;
import cc.mirifen.authority.iservice.SysResourceInterface;
import cc.mirifen.framework.common.utils.json.JsonUtils;
import cc.mirifen.framework.common.utils.object.ObjectConvert;
import cc.mirifen.framework.common.utils.string.StringUtils;
import cc.mirifen.framework.common.vo.BaseJsonVo;
import cc.mirifen.framework.core.baseclass.BaseService;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.github.pagehelper.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysResourceService extends BaseService<MallResourceEntity, Integer> implements SysResourceInterface {
    @Autowired
    private MallResourceMapper mallResourceMapper;
    @Autowired
    private MallResourceGroupMapper mallResourceGroupMapper;
    @Autowired
    private MallResourceGroupUserMapper mallResourceGroupUserMapper;
    @Autowired
    private MallResourceGroupRelationMapper mallResourceGroupRelationMapper;

    @Override
    public MallResourceEntity getMallResource(Integer resourceId) {
        return mallResourceMapper.selectByPrimaryKey(resourceId);
    }

    @Override
    public MallResourceEntity getMallResource(String pagePath) {
        MallResourceEntity query = new MallResourceEntity();
        // Strips the query string so the lookup matches the stored URL: "/order/list.html?id=7"
        // becomes "/order/list.html". Because the test is > 0, a path that starts with "?" is left
        // unchanged. pagePath must not be null.
        if (pagePath.indexOf("?") > 0) {
            pagePath = pagePath.substring(0, pagePath.indexOf("?"));
        }
        query.setResourceHtmlUrl(pagePath);
        return mallResourceMapper.getSingle(query);
    }

    @Override
    public BaseJsonVo saveMallResource(MallResourceEntity mallResourceEntity) {
        // Validation runs first, so for a blank name or type the caller sees that error rather
        // than the result of the parent checks.
        BaseJsonVo rs = valid(mallResourceEntity);
        if (!rs.isSuccess()) {
            return rs;
        }
        // A new resource must hang under an existing parent; a null or 0 parent, which would make
        // it a root, is refused.
        if (mallResourceEntity.getResourceParentId() == null || mallResourceEntity.getResourceParentId() == 0) {
            return BaseJsonVo.error("不允许新建根目录，请联系开发人员");
        }
        MallResourceEntity parent = mallResourceMapper.selectByPrimaryKey(mallResourceEntity.getResourceParentId());
        if (parent == null || parent.getResourceId() == null || parent.getResourceId() == 0) {
            return BaseJsonVo.error("上级菜单不存在，请联系开发人员");
        }
        // The child inherits serviceId from its parent, overriding any value the caller sent.
        mallResourceEntity.setServiceId(parent.getServiceId());
        mallResourceMapper.insertSelective(mallResourceEntity);
        // rs is the success result from valid, carrying empty data.
        return rs;
    }

    @Override
    public BaseJsonVo updateMallResource(MallResourceEntity mallResourceEntity) {
        logger.info("保存资源:{}", JsonUtils.toJson(mallResourceEntity, false));
        BaseJsonVo rs = valid(mallResourceEntity);
        if (!rs.isSuccess()) {
            return rs;
        }

        // Unlike save, update accepts a missing parent. serviceId is taken from the parent only
        // when one is found; otherwise the entity's own value goes into the selective update.
        MallResourceEntity parent = mallResourceMapper.selectByPrimaryKey(mallResourceEntity.getResourceParentId());
        if (parent != null && parent.getResourceId() != null && parent.getResourceId() != 0) {
            mallResourceEntity.setServiceId(parent.getServiceId());
        }

        mallResourceMapper.updateByPrimaryKeySelective(mallResourceEntity);
        return rs;
    }

    @Override
    public PageInfo getMallResourceList(int pageNum, int pageSize, String resourceName, Integer roleId) {
        // The page is cut from the flat resource list before the tree is built, so findChildren
        // sees only the rows on this page. A child whose parent fell on another page is left out,
        // and the PageInfo total still counts flat rows.
        Page<MallResourceEntity> page = PageHelper.startPage(pageNum, pageSize);
        mallResourceMapper.getAllMallResourceList(resourceName, 1, roleId);
        PageInfo rs = page.toPageInfo();
        List<MallResourceEntity> list = rs.getList();
        List<Map<String, Object>> parentResources = new ArrayList<Map<String, Object>>();
        list.forEach(parentResource -> {
            // Only roots, with a parent id of null or 0, become top-level entries; every other row
            // reaches the result only as a descendant.
            if (parentResource.getResourceParentId() == null || parentResource.getResourceParentId() == 0) {
                Map<String, Object> parentResourceMap = ObjectConvert.objectConvertToObjectMap(parentResource);
                findChildren(list, parentResourceMap);
                parentResources.add(parentResourceMap);
            }
        });
        // The entity list is replaced with the tree of maps, so callers receive Map objects rather
        // than MallResourceEntity.
        rs.setList(parentResources);
        return rs;
    }

    /**
     * Depth-first: gives the map an empty children list, collects the rows whose resourceParentId
     * equals the map's resourceId value, converts each to a new map and recurses. Each call
     * rescans the whole list, and the recursion ends only if the parent links contain no cycle.
     */
    private void findChildren(List<MallResourceEntity> list, Map<String, Object> parentResourceMap) {
        parentResourceMap.put("children", new ArrayList<Map<String, Object>>());
        List<MallResourceEntity> children = list.stream().filter(resource ->
                Objects.equals(resource.getResourceParentId(), parentResourceMap.get("resourceId"))).collect(Collectors.toList());
        children.forEach(child -> {
            Map<String, Object> childMap = ObjectConvert.objectConvertToObjectMap(child);
            ((List<Map<String, Object>>) parentResourceMap.get("children")).add(childMap);
            findChildren(list, childMap);
        });
    }

    @Override
    public PageInfo getMallParentResourceList(int pageNum, int pageSize, String resourceName, Integer resourceType, Integer roleId) {
        Page<MallResourceEntity> page = PageHelper.startPage(pageNum, pageSize);
        mallResourceMapper.getMallParentResourceList(resourceName, resourceType, roleId);
        return page.toPageInfo();
    }

    @Override
    public PageInfo getMallleafResourceList(int pageNum, int pageSize, int resourceParentId, Integer roleId) {
        Page<MallResourceEntity> page = PageHelper.startPage(pageNum, pageSize);
        mallResourceMapper.getMallleafResourceList(resourceParentId, roleId);
        return page.toPageInfo();
    }

    /**
     * Checks the name, then the type, and returns the first failure as a parameter error; a type
     * of 0 counts as missing.
     */
    private BaseJsonVo valid(MallResourceEntity mallResourceEntity) {
        if (StringUtil.isEmpty(mallResourceEntity.getResourceName())) {
            return BaseJsonVo.paramError("请输入资源名称");
        } else if (mallResourceEntity.getResourceType() == null || mallResourceEntity.getResourceType() == 0) {
            return BaseJsonVo.paramError("请输入资源类型");
        }
        return BaseJsonVo.success("");
    }

    @Override
    public PageInfo getResourceGroupList(Integer pageNum, Integer pageSize, Integer resourceId) {
        Page<List<Map<String, Object>>> page = PageHelper.startPage(pageNum, pageSize);
        mallResourceGroupMapper.getPageList(resourceId);
        return page.toPageInfo();
    }

    @Override
    public BaseJsonVo getResourceGroupUsers(Integer groupId) {
        MallResourceGroupUserEntity param = new MallResourceGroupUserEntity();
        param.setGroupId(groupId);
        return BaseJsonVo.success(mallResourceGroupUserMapper.getList(param));
    }

    @Override
    public BaseJsonVo saveResourceGroup(MallResourceGroupEntity mallResourceGroupEntity) {
        // A present groupId means update and an absent one means insert. The stored row must
        // exist, because its group type is read without a null check. When the type differs, the
        // group's user memberships are deleted before updateByPrimaryKey writes every column.
        if (mallResourceGroupEntity.getGroupId() != null) {
            MallResourceGroupEntity origin = mallResourceGroupMapper.selectByPrimaryKey(mallResourceGroupEntity.getGroupId());
            if (mallResourceGroupEntity.getGroupType() != origin.getGroupType()) {
                mallResourceGroupUserMapper.deleteByGroupId(mallResourceGroupEntity.getGroupId());
            }
            return BaseJsonVo.success(mallResourceGroupMapper.updateByPrimaryKey(mallResourceGroupEntity));
        } else {
            return BaseJsonVo.success(mallResourceGroupMapper.insert(mallResourceGroupEntity));
        }
    }

    @Override
    @Transactional
    public BaseJsonVo saveResourceGroupUser(Integer groupId, String[] userIds) {
        // Replace-all within one transaction: the old members are deleted, then one row is
        // inserted per array entry. An empty array therefore leaves the group with no users, and a
        // repeated id is inserted twice. userIds must not be null.
        mallResourceGroupUserMapper.deleteByGroupId(groupId);
        for (String userId : userIds) {
            MallResourceGroupUserEntity entity = new MallResourceGroupUserEntity();
            entity.setGroupId(groupId);
            entity.setUserId(userId);
            mallResourceGroupUserMapper.insert(entity);
        }
        return BaseJsonVo.success(null);
    }

    @Override
    @Transactional
    public BaseJsonVo saveResourceGroupRelations(Integer groupId, String[] relations) {
        // Same replace-all pattern, with blank entries skipped. A non-numeric entry makes
        // Integer.valueOf throw NumberFormatException, an unchecked exception, so Spring rolls
        // back the transaction, the earlier delete included.
        mallResourceGroupRelationMapper.deleteByGroupId(groupId);
        for (String visibleGroupId : relations) {
            if (!StringUtils.isEmpty(visibleGroupId)) {
                MallResourceGroupRelationEntity entity = new MallResourceGroupRelationEntity();
                entity.setGroupId(groupId);
                entity.setVisibleGroupId(Integer.valueOf(visibleGroupId));
                mallResourceGroupRelationMapper.insert(entity);
            }
        }
        return BaseJsonVo.success(null);
    }

    @Override
    @Transactional
    public BaseJsonVo delResourceGroup(Integer groupId) {
        // The group row and both child tables are deleted in one transaction, so a failure in any
        // of the three deletes rolls back all of them.
        mallResourceGroupMapper.deleteByPrimaryKey(groupId);
        mallResourceGroupUserMapper.deleteByGroupId(groupId);
        mallResourceGroupRelationMapper.deleteByGroupId(groupId);
        return BaseJsonVo.success(null);
    }

    @Override
    public Set<String> findAssociateUsers(String userId, Integer resourceId) {
        return mallResourceGroupUserMapper.findAssociateUsers(userId, resourceId);
    }

    @Override
    public Set<String> findAssociateGroupUsers(String userId, Integer resourceId) {
        return mallResourceGroupUserMapper.findAssociateGroupUsers(userId, resourceId);
    }

    @Override
    public MallResourceEntity getResourceWithPath(String resourcePath) {
        MallResourceEntity param = new MallResourceEntity();
        param.setResourceHtmlUrl(resourcePath);
        // Matches the exact URL with no query-string stripping, unlike getMallResource(String). It
        // returns the first match, or null when there is none.
        List<MallResourceEntity> list = mallResourceMapper.getList(param);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public List<MallResourceGroupEntity> getAllResourceGroups(Integer resourceId) {
        MallResourceGroupEntity param = new MallResourceGroupEntity();
        param.setResourceId(resourceId);
        return mallResourceGroupMapper.getList(param);
    }

    @Override
    public List<MallResourceGroupRelationEntity> getResourceVisibleGroups(Integer resourceId, Integer groupId) {
        MallResourceGroupRelationEntity param = new MallResourceGroupRelationEntity();
        param.setGroupId(groupId);
        return mallResourceGroupRelationMapper.getList(param);
    }

    @Override
    public Boolean checkResource(String userId, String resourceCode) {
        // True when the mapper returns at least one row for this user and resource code.
        return !mallResourceMapper.getCustomerResource(userId, resourceCode).isEmpty();
    }

    @Override
    public List<MallResourceEntity> getBaseSystem() {
        MallResourceEntity param = new MallResourceEntity();
        // Probes for parent id 0, which marks the top-level resources.
        param.setResourceParentId(0);
        return mallResourceMapper.getList(param);
    }
}
