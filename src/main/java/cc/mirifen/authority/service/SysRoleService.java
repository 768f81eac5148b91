/*
 * Manages roles through MallRoleMapper and answers page permission checks, asking
 * SysResourceInterface whether a URL belongs to a known resource. Saves and updates pass through
 * validRole first. getRoleResources turns the flat role-resource rows into a nested tree of maps.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.dao.MallRoleMapper;
import cc.mirifen.authority.entity.MallResourceEntity;
import cc.mirifen.authority.entity.MallRoleEntity;
import cc.mirifen.authority.entity.MallRoleEntityVo;
import cc.mirifen.authority.iservice.SysResourceInterface;
import cc.mirifen.authority.iservice.SysRoleInterface;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.github.pagehelper.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysRoleService implements SysRoleInterface {
    @Autowired
    private MallRoleMapper mallRoleMapper;
    @Autowired
    SysResourceInterface sysResourceInterface;

    @Override
    public MallRoleEntity getMallRole(int roleId) {
        return mallRoleMapper.selectByPrimaryKey(roleId);
    }

    @Override
    public BaseJsonVo saveMallRole(MallRoleEntity mallRoleEntity) {
        BaseJsonVo rs = validRole(mallRoleEntity);
        if (!rs.isSuccess()) {
            return rs;
        }
        mallRoleMapper.insertSelective(mallRoleEntity);
        return rs;
    }

    @Override
    public BaseJsonVo updateMallRole(MallRoleEntity mallRoleEntity) {
        BaseJsonVo rs = validRole(mallRoleEntity);
        if (!rs.isSuccess()) {
            return rs;
        }
        mallRoleMapper.updateByPrimaryKeySelective(mallRoleEntity);
        return rs;
    }

    private BaseJsonVo validRole(MallRoleEntity mallRoleEntity) {
        // Requires a non-empty role name and a platform group id; the first failing check is
        // returned as a parameter error.
        if (StringUtil.isEmpty(mallRoleEntity.getRoleName())) {
            return BaseJsonVo.paramError("请输入角色名称");
        }

        if (mallRoleEntity.getPlatformGroupId() == null) {
            return BaseJsonVo.paramError("请选择所属公司");
        }

        return BaseJsonVo.success("");
    }

    @Override
    public PageInfo getMallRoleList(int pageNum, int pageSize,String roleName,int platformGroupId,String userId) {
        // The mapper call must come straight after startPage, which pages that one query.
        Page<MallRoleEntityVo> page = PageHelper.startPage(pageNum, pageSize);
        mallRoleMapper.getMallRoleList(roleName,platformGroupId,userId);
        return page.toPageInfo();
    }

    @Override
    public List<MallRoleEntity> getAllRoles() {
        return mallRoleMapper.getList(new MallRoleEntity());
    }

    @Override
    public BaseJsonVo getRoleResources(Integer roleId) {
        // The tree is built in place: the maps returned by the mapper gain a children key, and
        // those same objects are nested, unlike the copies made in SysResourceService. A
        // resourceParentId value that is not an Integer fails the cast.
        List<Map<String,Object>> roleResources = mallRoleMapper.getRoleResource(roleId);
        List<Map<String,Object>> targetRoleResources = new ArrayList<Map<String,Object>>();
        roleResources.forEach(roleResource -> {
            if(roleResource.get("resourceParentId")==null||(Integer)roleResource.get("resourceParentId") == 0){
                findChildren(roleResources,roleResource);
                targetRoleResources.add(roleResource);
            }
        });
        return BaseJsonVo.success(targetRoleResources);
    }

    /**
     * Recursive depth-first fill. Each call scans the whole list, so the work grows with the
     * square of the row count, and the parent links must not form a cycle.
     */
    private void findChildren(List<Map<String,Object>> list,Map<String,Object> parentResourceMap){
        parentResourceMap.put("children",new ArrayList<Map<String,Object>>());
        List<Map<String,Object>> children = list.stream().filter(resource ->
                Objects.equals(resource.get("resourceParentId"), parentResourceMap.get("resourceId"))).collect(Collectors.toList());
        children.forEach(child -> {
            ((List<Map<String,Object>>)parentResourceMap.get("children")).add(child);
            findChildren(list,child);
        });
    }

    @Override
    public void deleteRoleResource(Integer roleId) {
        mallRoleMapper.deleteRoleResource(roleId);
    }

    @Override
    public void deleteRole(Integer roleId) {
        mallRoleMapper.deleteByPrimaryKey(roleId);
    }

    @Override
    public BaseJsonVo getUserRoleRight(String userId, String pageUrl,Integer rightType) {
        // For any rightType other than 2 the entity stays a fresh, non-null object, so the role
        // count check below always runs. With rightType 2, a path that the resource table does not
        // know leaves it null, and the request is allowed.
        MallResourceEntity resourceEntity=new MallResourceEntity();
        if(Integer.valueOf(2).equals(rightType)){
            resourceEntity=sysResourceInterface.getResourceWithPath(pageUrl);
        }
        //有resourceId的基本都是菜单页面，菜单则判断权限，没有就是弹出页面，弹出页面不需要判断权限，放行即可。
        if(resourceEntity!=null){
            // Any positive count of matching role rights for this user and URL grants access.
            int count=mallRoleMapper.getUserRoleRight(pageUrl,userId);
            if(count>0){
                return BaseJsonVo.success("");
            }else{
                return BaseJsonVo.error("没有权限");
            }
        }else{
            return BaseJsonVo.success(""); 
        }

    }
}
