/*
 * Stores and queries role data rows, each tied to a role id and a data type, through
 * MallRoleDataMapper and the BaseService list query. Per-user data rights are delegated to
 * SysUserInterface after the page route is normalised.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.dao.MallRoleDataMapper;
import cc.mirifen.authority.entity.MallRoleDataEntity;
import cc.mirifen.authority.iservice.MallRoleDataInterface;
import cc.mirifen.authority.iservice.SysUserInterface;
import cc.mirifen.framework.core.baseclass.BaseService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MallRoleDataService extends BaseService<MallRoleDataEntity, Long> implements MallRoleDataInterface {

    @Resource
    private MallRoleDataMapper mallRoleDataMapper;

    @Autowired
    SysUserInterface sysUserInterface;


    @Override
    public void saveRoleData(MallRoleDataEntity roleDataEntity) {
        this.mallRoleDataMapper.insertSelective(roleDataEntity);
    }

    @Override
    public void deleteRoleData(long id) {
        this.mallRoleDataMapper.deleteByPrimaryKey(id);
    }

    @Override
    public List<MallRoleDataEntity> getMallRoleDataList(Integer roleId, int dataType) {
        // Builds a probe entity with only dataType and roleId set and lists the rows that match
        // it.
        MallRoleDataEntity search = new MallRoleDataEntity();
        search.setDataType(dataType);
        search.setRoleId(roleId);
        return this.getList(search, 0L);
    }

    @Override
    public Map<Integer, List<String>> getRoleDataRight(String userId, String pageRouterUrl, Integer dataType) {
        // Strips at most one leading and one trailing slash, so /goods/list/ becomes goods/list
        // and //x becomes /x; pageRouterUrl must not be null.
        if (pageRouterUrl.startsWith("/")) {
            pageRouterUrl = pageRouterUrl.substring(1);
        }
        if (pageRouterUrl.endsWith("/")) {
            pageRouterUrl = pageRouterUrl.substring(0, pageRouterUrl.length() - 1);
        }
        return this.sysUserInterface.getRoleDataRight(userId, pageRouterUrl, dataType);
    }

    @Override
    public void deleteRoleDatas(Integer roleId, Integer dataType) {
        // A null roleId deletes nothing; a null dataType is passed to the mapper as it is.
        if (roleId == null) {
            return;
        }
        this.mallRoleDataMapper.deleteRoleDatas(roleId, dataType);
    }

}
