/*
 * Fallback factory for the clue-pool client: when a call fails, the replacement implementation
 * throws, so callers never receive an empty or default option list.
 */
package cc.mirifen.authority.apiInvoke.fallback.sales;

import cc.mirifen.authority.apiInvoke.sales.ClueCleanInvoke;
import cc.mirifen.framework.common.utils.page.PageForm;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class ClueCleanFallback implements FallbackFactory<ClueCleanInvoke> {
    @Override
    public ClueCleanInvoke create(Throwable throwable) {

        return new ClueCleanInvoke(){
            @Override
            public BaseJsonVo getCluePoolOptionList(PageForm pageForm, String clientName){
                // Only this fixed text reaches the caller; the failure cause passed to create is
                // not attached.
                throw new RuntimeException("sales服务调不通了");
            }
        };

    }
}
