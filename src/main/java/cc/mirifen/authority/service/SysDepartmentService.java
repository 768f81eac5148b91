/*
 * Registers a Spring service bean for MallDepartmentEntity records keyed by Integer, taking its
 * behaviour from BaseService and offering it through SysDepartmentInterface.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.dao.MallDepartmentMapper;
import cc.mirifen.authority.entity.MallDepartmentEntity;
import cc.mirifen.authority.iservice.SysDepartmentInterface;
import cc.mirifen.framework.core.baseclass.BaseService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class SysDepartmentService extends BaseService<MallDepartmentEntity, Integer> implements SysDepartmentInterface {
    @Resource
    private MallDepartmentMapper mallDepartmentMapper;
}
