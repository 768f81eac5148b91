/*
 * Spring MVC interceptor that decides, before each handler runs, whether a request may proceed. It
 * tags the response with headers. Outside the LOCAL environment it then checks the request against
 * Redis-held lists: a path whitelist first, then a shared test id, then a referer domain
 * whitelist. Redis also caches a platform-group record, and empty lists are seeded when keys are
 * missing. A rejected or failing request gets a JSON error body written directly and preHandle
 * returns false, so the handler is skipped.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.entity.PlatformAndGroupVo;
import cc.mirifen.authority.iservice.PlatformInterface;
import cc.mirifen.baseservice.cache.RedisService;
import cc.mirifen.framework.common.enums.common.EnvironmentEnum;
import cc.mirifen.framework.common.enums.common.ServerEnum;
import cc.mirifen.framework.common.enums.platform.PlatFormEnum;
import cc.mirifen.framework.common.utils.date.DateUtils;
import cc.mirifen.framework.common.utils.ids.IDGenerate;
import cc.mirifen.framework.common.utils.web.IpUtil;
import cc.mirifen.framework.common.utils.web.ResponseUtils;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import com.alibaba.fastjson.JSON;

import java.net.InetAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

public class LoginInterceptor implements HandlerInterceptor {
    private static final Logger logger = LoggerFactory.getLogger(LoginInterceptor.class);

    @Autowired
    private PlatformInterface platFormInterface;
    @Autowired
    private CustomerLoginService customerLoginService;
    @Autowired
    private RedisService redisService;

    @Value("${mirifen.environment}")
    private String environment;


    @Override
    public boolean preHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler)
            throws Exception {

        // getRequestURI begins with a slash, so dropping the first character turns /index/health
        // into index/health, the form used for both the health check and the whitelist.
        String urlPrint = httpServletRequest.getRequestURI().substring(1);//去掉开头的斜杠
        //通过health检验的直接通过:
        if ("index/health".equals(urlPrint)) {
            return true;
        }
        // This id appears only in the error log, where it links a logged failure to this request.
        String uid = IDGenerate.getUniqueIdStr();
        try {
            httpServletResponse.setHeader("X-Application-Context", "application");

            // The lc header is set only when a LAN address is found; it carries the server tag
            // that ServerEnum derives from the host name.
            InetAddress address = IpUtil.getLocalHostLANAddress();
            if (address != null) {
                String lc = ServerEnum.getServerTag(address.getHostName());
                httpServletResponse.setHeader("lc", lc);
            }

            //执行服务登录验证
            if (!EnvironmentEnum.LOCAL.getValue().equals(environment)) {

                String url = httpServletRequest.getRequestURI().substring(1);
                int platformId = customerLoginService.getPlatFormId();
                logger.info("服务登陆验证cms,url={},platformId={}", url, platformId);
                PlatformAndGroupVo platFormAndGroupVo = new PlatformAndGroupVo();
                platformId = PlatFormEnum.YUANQI_WECHAT_MALL.getValue();
                // The platform-group record is read from Redis when present; otherwise a fixed
                // default record is built and saved with 1800 so later requests reuse it.
                if (redisService.get("LOGIN_PLATFROMGROUPVO") != null) {
                    platFormAndGroupVo = (PlatformAndGroupVo) redisService.get("LOGIN_PLATFROMGROUPVO");
                } else {
                    platFormAndGroupVo.setPlatformId(PlatFormEnum.YUANQI_WECHAT_MALL.getValue());
                    platFormAndGroupVo.setPlatformName("示例微信商城");
                    platFormAndGroupVo.setPlatformDesc("示例微信商城");
                    platFormAndGroupVo.setPlatformType(1);
                    platFormAndGroupVo.setPlatformGroupId(1000);
                    platFormAndGroupVo.setStatus(1);
                    platFormAndGroupVo.setCreateTime(DateUtils.StrToDate("2018-01-12 14:49:57", ""));
                    platFormAndGroupVo.setApiPath("");
                    platFormAndGroupVo.setWebPath("/home/shop/web/wechatweb/");
                    platFormAndGroupVo.setDomainPage("https://wx.shop.example");
                    platFormAndGroupVo.setDomainServer("https://mallapi.shop.example/");
                    platFormAndGroupVo.setPlatformGroupName("示例");
                    platFormAndGroupVo.setPlatformGroupDesc("示例酸奶");
                    platFormAndGroupVo.setGroupStatus(1);

                    redisService.save("LOGIN_PLATFROMGROUPVO", platFormAndGroupVo, 1800L);
                }
                // When the path whitelist key is absent, an empty list is stored with 1800, so
                // until it is filled no path passes on this step.
                List<String> ls = new ArrayList<>();
                if (redisService.get("LOGIN_WHITE_IP_LIST_35") != null) {
                    ls = (List<String>) redisService.get("LOGIN_WHITE_IP_LIST_35");
                } else {
                    redisService.save("LOGIN_WHITE_IP_LIST_35", ls, 1800L);
                }
                // Entries must equal the whole path without its leading slash; a prefix does not
                // match.
                logger.info("****preHandle********ls*************ls={},url={}", JSON.toJSONString(ls), url);
                //地址白名单验证
                if (!ls.contains(url)) {
                    // The request passes when its testId parameter equals the value under
                    // mirifen_testId; if that key is unset, this step never passes.
                    String testId = (String) redisService.get("mirifen_testId");
                    logger.info("****preHandle********testId*************testId={}", testId);
                    //测试标识放行
                    if (testId != null && testId.equals(httpServletRequest.getParameter("testId"))) {
                        return true;
                    } else {
                        //来源域名验证
                        String rurl = httpServletRequest.getHeader("referer");
                        logger.info("****preHandle********rurl*************rurl={}", rurl);
                        // A missing or empty referer is refused with code 40001.
                        if (rurl != null && !rurl.isEmpty()) {
                            // The domain whitelist is loaded the same way; an absent key leaves an
                            // empty list, so every referer fails.
                            if (redisService.get("LOGIN_WHITE_IP_LIST_37") != null) {
                                ls = (List<String>) redisService.get("LOGIN_WHITE_IP_LIST_37");
                            } else {
                                ls = new ArrayList<>();
                                redisService.save("LOGIN_WHITE_IP_LIST_37", ls, 1800L);
                            }
                            boolean isExistsDomain = false;
                            // URI.create throws on a malformed referer, which lands in the catch
                            // block below and also rejects the request. A null host, as for a
                            // referer with no authority part, matches nothing.
                            String host = URI.create(rurl).getHost();
                            for (String whiteDomain : ls) {
                                // Matches the domain itself or any subdomain: with the entry
                                // b.com, host a.b.com passes, while xb.com does not because of the
                                // required dot.
                                if (host != null && (host.equals(whiteDomain) || host.endsWith("." + whiteDomain))) {
                                    isExistsDomain = true;
                                    break;
                                }
                            }
                            if (!isExistsDomain) {
                                ResponseUtils.writeCorsJsonDate(httpServletRequest, httpServletResponse, new BaseJsonVo(40001, "验证失败！"));
                                return false;
                            }
                        } else {
                            ResponseUtils.writeCorsJsonDate(httpServletRequest, httpServletResponse, new BaseJsonVo(40001, "验证失败！"));
                            return false;
                        }
                    }
                }

            }

            return true;
        } catch (Exception e) {
            // Any exception in the checks, including Redis or cast failures, writes the generic
            // error body and falls through to return false.
            logger.error("拦截请求验证失败1:" + urlPrint + ";uid=" + uid + ";", e);
            ResponseUtils.writeCorsJsonDate(httpServletRequest, httpServletResponse, BaseJsonVo.error());
        }
        return false;
    }

    /**
     * No work is done after the handler or on completion; all checks happen in preHandle.
     */
    @Override
    public void postHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, ModelAndView modelAndView)
            throws Exception {

    }

    @Override
    public void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, Exception e)
            throws Exception {

    }

}
