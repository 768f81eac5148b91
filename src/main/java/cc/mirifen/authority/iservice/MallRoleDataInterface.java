/*
 * Declares role-data operations on MallRoleDataEntity records keyed by Long through BaseInterface,
 * plus lookups and bulk deletes by role id and data type.
 */
package cc.mirifen.authority.iservice;

import cc.mirifen.authority.entity.MallRoleDataEntity;
import cc.mirifen.framework.core.baseclass.BaseInterface;

import java.util.List;
import java.util.Map;

public interface MallRoleDataInterface extends BaseInterface<MallRoleDataEntity, Long> {

    public void saveRoleData(MallRoleDataEntity entity);

    public void deleteRoleData(long id);

    List<MallRoleDataEntity> getMallRoleDataList(Integer roleId, int dataType);

    Map<Integer,List<String>> getRoleDataRight(String userId, String pageRouterUrl, Integer dataType);

    void deleteRoleDatas(Integer roleId, Integer dataType);

}
