/*
 * Department service contract: the generic BaseInterface typed to MallDepartmentEntity with
 * Integer keys.
 */
package cc.mirifen.authority.iservice;

import cc.mirifen.authority.entity.MallDepartmentEntity;
import cc.mirifen.framework.core.baseclass.BaseInterface;

public interface SysDepartmentInterface extends BaseInterface<MallDepartmentEntity, Integer>{

}
