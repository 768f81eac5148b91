/*
 * Fallback factory for the mall access-token client: a failed call gets an implementation that
 * throws rather than returning a default result.
 */
package cc.mirifen.authority.apiInvoke.fallback.mall;

import cc.mirifen.authority.apiInvoke.mall.AccessToken2Invoke;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

@Component
public class AccessToken2Fallback implements FallbackFactory<AccessToken2Invoke> {
    @Override
    public AccessToken2Invoke create(Throwable throwable) {

        return new AccessToken2Invoke(){
            @Override
            public BaseJsonVo<String> getAccessTokenValueByPlatformId(int platformId){
                // The exception carries only this fixed message; the throwable handed to create is
                // not attached to it.
                throw new RuntimeException("商城服务调不通了");
            }
        };

    }
}
