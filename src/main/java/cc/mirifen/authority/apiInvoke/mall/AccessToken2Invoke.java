/*
 * Declares a Feign client for the mall service that fetches an access-token value for a platform,
 * with AccessToken2Fallback supplying the behaviour on failure.
 */
package cc.mirifen.authority.apiInvoke.mall;

import cc.mirifen.authority.apiInvoke.fallback.mall.AccessToken2Fallback;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@FeignClient(name  =  "mirifen-mall", url = "",fallbackFactory = AccessToken2Fallback.class)
public interface AccessToken2Invoke {

    /**
     * 获取商城凭据
     */
    @ResponseBody
    @RequestMapping(value = "/accessTokenApi/getAccessTokenByPlatformId",method = RequestMethod.POST)
    BaseJsonVo<String> getAccessTokenValueByPlatformId(@RequestParam("platformId")  int platformId);



}
