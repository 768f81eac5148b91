/*
 * Declares a Feign client for the mirifen-cms service, at the URL set by property
 * feign.bind.url.cms, whose failed calls are served by clients built by DistributorFallback.
 */
package cc.mirifen.authority.apiInvoke.cms;

import cc.mirifen.authority.apiInvoke.fallback.cms.DistributorFallback;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Both arguments are sent as request parameters named appId and distributorType, and the response
 * body is read as a BaseJsonVo.
 */
@FeignClient(name = "mirifen-cms",url = "${feign.bind.url.cms}",fallbackFactory = DistributorFallback.class)
public interface DistributorInvoke {

    /**
     * 获取分销商列表
     */
    @RequestMapping("/distributor/getDistributorList")
    public @ResponseBody
    BaseJsonVo getDistributorList(@RequestParam("appId") Integer appId, @RequestParam("distributorType") Integer distributorType);

}
