/*
 * Keeps platform records in the database and keeps the cache entries for them in step. Reads go
 * through two-hour caches, either the ReadThroughSingleCache annotations keyed by the int argument
 * or explicit get and set calls in getPlatFormAndGroup. Each write method ends with removeCache,
 * which drops the PlatForm, PlatFormAndGroup, PlatFormList and ValidPlatFormList entries for the
 * touched platform and its group. WriteDataSource and ReadDataSource pick the database route; the
 * unannotated list methods carry neither.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.dao.PlatformMapper;
import cc.mirifen.authority.entity.PlatformAndGroupVo;
import cc.mirifen.authority.entity.PlatformEntity;
import cc.mirifen.authority.entity.PlatformEntityVo;
import cc.mirifen.authority.iservice.PlatformInterface;
import cc.mirifen.framework.common.utils.cache.MemcachedService;
import cc.mirifen.framework.common.utils.date.DateUtils;
import cc.mirifen.framework.core.database.annotation.ReadDataSource;
import cc.mirifen.framework.core.database.annotation.WriteDataSource;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.code.ssm.api.ParameterValueKeyProvider;
import com.google.code.ssm.api.ReadThroughSingleCache;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.AopContext;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PlatformService implements PlatformInterface{
    private static final Logger log = LoggerFactory.getLogger(PlatformService.class);

    @Autowired
    private PlatformMapper platformMapper;

    @Autowired private MemcachedService memcachedService;

    @Override
    @WriteDataSource
    public PlatformEntity savePlatForm(PlatformEntity platformEntity) {
        // The create time is stamped here, overriding any value the caller set, before the
        // selective insert.
        platformEntity.setCreateTime(DateUtils.now());
        platformMapper.insertSelective(platformEntity);
        // Evicts the group lists that now lack this platform, using the ids the entity holds after
        // insertSelective returns.
        removeCache(platformEntity.getPlatformId(),platformEntity.getPlatformGroupId()); 
        return platformEntity;
    }

    @Override
    @WriteDataSource
    public PlatformEntity updatePlatForm(PlatformEntity platformEntity) {
        // The stored row is read before the update so that its old group is still known
        // afterwards.
        PlatformEntity origin = platformMapper.selectByPrimaryKey(platformEntity.getPlatformId());
        platformMapper.updateByPrimaryKeySelective(platformEntity);
        removeCache(platformEntity.getPlatformId(),platformEntity.getPlatformGroupId());
        // When the group changes, say from 3 to 5, the lists of both groups are stale: the call
        // above evicted group 5 and this call evicts group 3. If the caller left the group id
        // null, Objects.equals reports a difference against any stored group, so the stored group
        // is evicted as well.
        if (origin != null && !Objects.equals(origin.getPlatformGroupId(), platformEntity.getPlatformGroupId())) {
            removeCache(origin.getPlatformId(), origin.getPlatformGroupId());
        }
        return platformEntity;
    }

    @Override
    @WriteDataSource
    public void deletePlatForm(int platformId) {
        // An unknown id returns without writing. Otherwise the row is kept and only its status
        // becomes -1, which drops it from the status-1 lists.
        PlatformEntity platformEntity = getPlatForm(platformId);
        if (platformEntity == null) {
            return;
        }
        platformEntity.setStatus(-1);
        platformMapper.updateByPrimaryKeySelective(platformEntity);
        removeCache(platformId,platformEntity.getPlatformGroupId());
    }

    /**
     * Cached per platformId in namespace PlatForm for 7200 seconds (2 * 60 * 60); removeCache
     * deletes from the same namespace on writes.
     */
    @Override
    @ReadThroughSingleCache(namespace="PlatForm", expiration = 2 * 60 * 60)
    @ReadDataSource
    public PlatformEntity getPlatForm(@ParameterValueKeyProvider int platformId) {
        return platformMapper.selectByPrimaryKey(platformId);
    }

    @Override
    public int getPlatFormGroupId(int platformId) {
        // Goes through the current Spring proxy rather than this, so the read-through cache advice
        // on getPlatForm runs. AopContext.currentProxy throws IllegalStateException unless proxy
        // exposure is enabled. A missing platform yields group id 0.
        PlatformEntity platform=((PlatformService)AopContext.currentProxy()).getPlatForm(platformId);
        if(platform!=null){
             return platform.getPlatformGroupId();
        }
        else{
            return 0;
        }
    }

    @Override
    @ReadDataSource
    public PlatformAndGroupVo getPlatFormAndGroup(int platformId) {
        log.info("getPlatFormAndGroup,platformId:"+platformId);
        try {
            // Cache-aside by hand: a miss queries the mapper and stores the result under
            // PlatFormAndGroup for 7200 seconds. Any exception, whether from the cache client or
            // the cast, is logged and answered straight from the database.
            Object obj= memcachedService.get("PlatFormAndGroup",String.valueOf(platformId));
            if(obj==null){
                PlatformAndGroupVo vo= platformMapper.getPlatformAndGroup(platformId);
                memcachedService.set("PlatFormAndGroup",String.valueOf(platformId),vo,60*60*2);
                return vo;
            }else {
                return (PlatformAndGroupVo) obj;
            }
        } catch (Exception e) {
            log.error("getPlatFormAndGroup ERROR",e);
            return platformMapper.getPlatformAndGroup(platformId);
        }
    }

    @Override
    @ReadDataSource
    public PlatformAndGroupVo getPlatFormAndGroup(int platformId, String uid) {
        // Uses the same lookup and cache key as the one-argument overload; uid appears only in the
        // log line.
        log.info("getPlatFormAndGroup,platformId:"+platformId+",uid="+uid);
        try {
            Object obj= memcachedService.get("PlatFormAndGroup",String.valueOf(platformId));
            if(obj==null){
                PlatformAndGroupVo vo= platformMapper.getPlatformAndGroup(platformId);
                memcachedService.set("PlatFormAndGroup",String.valueOf(platformId),vo,60*60*2);
                return vo;
            }else {
                return (PlatformAndGroupVo) obj;
            }
        } catch (Exception e) {
            log.error("getPlatFormAndGroup ERROR",e);
            return platformMapper.getPlatformAndGroup(platformId);
        }
    }

    /**
     * Cached per group under ValidPlatFormList; the probe entity asks for the status-1 platforms
     * of the given group.
     */
    @Override
    @ReadThroughSingleCache(namespace="ValidPlatFormList", expiration = 2 * 60 * 60)
    @ReadDataSource
    public List<PlatformEntity> getValidPlatFormList(@ParameterValueKeyProvider int platformGroupId) {
        PlatformEntity platformEntity = new PlatformEntity();
        platformEntity.setStatus(1);
        platformEntity.setPlatformGroupId(platformGroupId);
        return platformMapper.getList(platformEntity);
    }

    /**
     * Like the method above but without the status filter, so soft-deleted platforms with status
     * -1 are included; cached under PlatFormList.
     */
    @Override
    @ReadThroughSingleCache(namespace="PlatFormList", expiration = 2 * 60 * 60)
    @ReadDataSource
    public List<PlatformEntity> getPlatFormList(@ParameterValueKeyProvider int platformGroupId) {
        PlatformEntity platformEntity = new PlatformEntity();
        platformEntity.setPlatformGroupId(platformGroupId);
        return platformMapper.getList(platformEntity);
    }

    /**
     * Uncached; the empty probe entity sets no filter.
     */
    @Override
    public List<PlatformEntity> getPlatFormList() {
        PlatformEntity platformEntity = new PlatformEntity();
        return platformMapper.getList(platformEntity);
    }

    @Override
    public List<PlatformEntity> getValidPlatFormList4All() {
        PlatformEntity platformEntity = new PlatformEntity();
        platformEntity.setStatus(1);
        return platformMapper.getList(platformEntity);
    }

    @Override
    public PageInfo<PlatformEntityVo> getPlatFormList(int pageNum, int pageSize, int platformGroupId) {
        // PageHelper.startPage applies the page limits to the next query on this thread, so the
        // mapper call must follow directly. Its return value is ignored because the Page object
        // collects the rows and the total.
        Page<PlatformEntityVo> page = PageHelper.startPage(pageNum, pageSize);
        platformMapper.getPlatformList(platformGroupId);
        return page.toPageInfo();
    }
    
    /**
     * Keys are built as strings, so a null id becomes the key "null". Only the per-platform and
     * per-group namespaces are evicted, because the all-groups lists are never cached.
     */
    private void removeCache(Integer platformId,Integer platformGroupId) { 
        memcachedService.delete("PlatForm",platformId+"");
        memcachedService.delete("PlatFormAndGroup",platformId+"");
        memcachedService.delete("PlatFormList",platformGroupId+"");
        memcachedService.delete("ValidPlatFormList",platformGroupId+"");
    }
}
