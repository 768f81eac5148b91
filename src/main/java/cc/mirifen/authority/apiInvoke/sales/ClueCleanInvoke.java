/*
 * Declares a Feign client for the sales service that fetches clue-pool options, with
 * ClueCleanFallback supplying the behaviour when a call fails.
 */
package cc.mirifen.authority.apiInvoke.sales;

import cc.mirifen.authority.apiInvoke.fallback.sales.ClueCleanFallback;
import cc.mirifen.framework.common.utils.page.PageForm;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@FeignClient(name  =  "mirifen-sales", fallbackFactory = ClueCleanFallback.class)
public interface ClueCleanInvoke {

    /**
     * 获取线索池下拉列表
     */
    @RequestMapping(value = "/clue/getCluePoolOptionList")
    BaseJsonVo getCluePoolOptionList(@RequestBody PageForm pageForm, @RequestParam("clientName")String clientName);



}
