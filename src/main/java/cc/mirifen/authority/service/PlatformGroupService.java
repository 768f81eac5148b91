/*
 * Creates, updates, soft-deletes and lists platform groups, routing writes and reads to separate
 * data sources through annotations. The two full-list reads are cached for two hours under fixed
 * keys, and every write calls removeCache so cached lists are cleared after the change.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.dao.PlatformGroupMapper;
import cc.mirifen.authority.entity.PlatformGroupEntity;
import cc.mirifen.authority.iservice.PlatformGroupInterface;
import cc.mirifen.framework.common.utils.cache.MemcachedService;
import cc.mirifen.framework.common.utils.date.DateUtils;
import cc.mirifen.framework.core.database.annotation.ReadDataSource;
import cc.mirifen.framework.core.database.annotation.WriteDataSource;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.code.ssm.api.ParameterValueKeyProvider;
import com.google.code.ssm.api.ReadThroughAssignCache;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PlatformGroupService implements PlatformGroupInterface {
    private static final Logger log = LoggerFactory.getLogger(PlatformGroupService.class);

    @Autowired
    private PlatformGroupMapper platformGroupMapper;

    @Autowired
    private MemcachedService memcachedService;


    @Override
    @WriteDataSource
    public PlatformGroupEntity savePlatFormGroup(PlatformGroupEntity platformGroupEntity) {
        // The creation time is set here before the insert. removeCache then uses the group id on
        // the entity, which may be null if the insert does not fill the generated key back in.
        platformGroupEntity.setCreateTime(DateUtils.now());
        this.platformGroupMapper.insertSelective(platformGroupEntity);
        removeCache(platformGroupEntity.getPlatformGroupId());
        return platformGroupEntity;
    }

    @Override
    @WriteDataSource
    public PlatformGroupEntity updatePlatFormGroup(PlatformGroupEntity platformGroupEntity) {
        this.platformGroupMapper.updateByPrimaryKeySelective(platformGroupEntity);
        removeCache(platformGroupEntity.getPlatformGroupId());
        return platformGroupEntity;
    }

    @Override
    @WriteDataSource
    public void deletePlatFormGroup(int platformGroupId) {
        // An unknown id returns silently. Otherwise the row is kept and its status set to -1,
        // which drops it from getValidPlatFormGroupList (status 1) but keeps it in
        // getPlatFormGroupList.
        PlatformGroupEntity platFormGroup = getPlatFormGroup(platformGroupId);
        if (platFormGroup == null) {
            return;
        }
        platFormGroup.setStatus(-1);
        this.platformGroupMapper.updateByPrimaryKeySelective(platFormGroup);
        removeCache(platformGroupId);
    }

    @Override
    public PlatformGroupEntity getPlatFormGroup(@ParameterValueKeyProvider int platformGroupId) {
        return this.platformGroupMapper.selectByPrimaryKey(platformGroupId);
    }

    @Override
    @ReadThroughAssignCache(assignedKey = "list", namespace = "ValidPlatFormGroupList", expiration = 2 * 3600)
    @ReadDataSource
    public List<PlatformGroupEntity> getValidPlatFormGroupList() {
        PlatformGroupEntity platformGroupEntity = new PlatformGroupEntity();
        platformGroupEntity.setStatus(1);
        return this.platformGroupMapper.getList(platformGroupEntity);
    }

    @Override
    @ReadThroughAssignCache(assignedKey = "list", namespace = "PlatFormGroupList", expiration = 2 * 3600)
    @ReadDataSource
    public List<PlatformGroupEntity> getPlatFormGroupList() {
        return this.platformGroupMapper.getList(new PlatformGroupEntity());
    }

    @Override
    public PageInfo getPlatFormGroupList(int pageNum, int pageSize) {
        // This paged variant is not cached, so it reflects writes immediately, unlike the two
        // cached list methods.
        Page<PlatformGroupEntity> page = PageHelper.startPage(pageNum, pageSize);
        platformGroupMapper.getList(new PlatformGroupEntity());
        return page.toPageInfo();
    }

    /**
     * The namespaces and the "list" key must match the cache annotations above; a mismatch would
     * leave stale lists for up to two hours.
     */
    private void removeCache(Integer platformGroupId) {
        memcachedService.delete("PlatFormGroup", platformGroupId + "");
        memcachedService.delete("PlatFormGroupList", "list");
        memcachedService.delete("ValidPlatFormGroupList", "list");
    }
}
