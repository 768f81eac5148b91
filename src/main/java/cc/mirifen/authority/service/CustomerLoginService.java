/*
 * Handles the login cookie and works out which platform a request belongs to. login writes the
 * sign value into a cookie named by the shiro.cookie.name property, under the topdomain setting.
 * getPlatFormId reads the platform id from the current request's parameters, and
 * getPlatFormAndGroup passes that id to PlatformInterface to load platform and group details.
 */
package cc.mirifen.authority.service;

import cc.mirifen.authority.entity.PlatformAndGroupVo;
import cc.mirifen.authority.iservice.PlatformInterface;
import cc.mirifen.framework.common.enums.platform.PlatFormEnum;
import cc.mirifen.framework.common.utils.string.StringUtils;
import cc.mirifen.framework.common.utils.web.CookieUtils;
import cc.mirifen.framework.common.utils.web.RequestDetail;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class CustomerLoginService {

    private static final Logger log = LoggerFactory.getLogger(CustomerLoginService.class);

    @Autowired
    private PlatformInterface platFormInterface;

    @Value("${shiro.cookie.name}")
    private String cookie_name;
    @Value("${topdomain:shop.example}")
    private String topdomain;

    /**
     * 集中登录
     *
     * @param response 响应
     * @param request  请求
     * @param sign     登录标识
     */
    public void login(HttpServletResponse response, HttpServletRequest request, String sign) {
        //放入全局cookie
        CookieUtils.addCookie(response, topdomain, cookie_name, sign, 60 * 60 * 24);
    }

    /**
     * 自动获取平台ID
     *
     * @return 平台ID
     */
    public int getPlatFormId() {
        // Reads from the request that RequestDetail supplies rather than from a parameter, so
        // callers pass nothing in.
        HttpServletRequest request = RequestDetail.getCurrentRequest();
        String value = request.getParameter("platformIdKey");

        // Parameters are tried in order: platformIdKey, then userTerminal, then platFormId. The
        // first non-empty one is used and the later ones are not read, even if that value is not a
        // number.
        if (StringUtils.isEmpty(value)) {
            value = request.getParameter("userTerminal");
            if (StringUtils.isEmpty(value)) {
                value = request.getParameter("platFormId");
                if (StringUtils.isEmpty(value)) {
                    return PlatFormEnum.YUANQI_WECHAT_MALL.getValue();
                }
            }
        }
        // A non-numeric value falls back to the default instead of throwing: userTerminal=abc with
        // no platformIdKey gives the default id, and platFormId is never checked.
        return NumberUtils.toInt(value, PlatFormEnum.YUANQI_WECHAT_MALL.getValue());
    }

    /**
     * 获取平台组合
     *
     * @return 平台及平台组信息
     */
    public PlatformAndGroupVo getPlatFormAndGroup() {
        // Each call re-reads the request parameters and asks PlatformInterface again; nothing is
        // cached here.
        return platFormInterface.getPlatFormAndGroup(getPlatFormId());
    }


    private Cookie getCookie(HttpServletRequest request) {
        return CookieUtils.getCookie(request, cookie_name);
    }

}
