/*
 * Supplies the fallback client for DistributorInvoke: on each failure it builds one whose
 * getDistributorList throws instead of returning data.
 */
package cc.mirifen.authority.apiInvoke.fallback.cms;

import cc.mirifen.authority.apiInvoke.cms.DistributorInvoke;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * 服务降级
 *
 */
@Component
public class DistributorFallback implements FallbackFactory<DistributorInvoke> {
    
    @Override
    public DistributorInvoke create(Throwable throwable) {
        
        return new DistributorInvoke() {

            @Override
            public BaseJsonVo getDistributorList(Integer appId, Integer distributorType) {
                // Callers get this exception rather than a BaseJsonVo, whatever throwable reached
                // create.
                throw new RuntimeException("cms 调不通了");
            }
        };
    }
}
