/*
 * Drives the captcha generator, the login interceptor, the central login cookie and the platform
 * lookup with mock servlet requests. The interceptor's allow lists and test id live in Redis, so
 * requestGuard writes them through RedisService before each group of checks. It reads each verdict
 * through the code helper, which binds the request to the thread, calls preHandle and turns a
 * refusal into the code of the JSON body. The platform checks bind one request and add parameters
 * to it step by step, so each assertion sees every parameter set so far.
 */
package cc.mirifen.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.mirifen.authority.Repository.sys.ValidateService;
import cc.mirifen.authority.entity.PlatformEntity;
import cc.mirifen.authority.iservice.PlatformInterface;
import cc.mirifen.authority.service.CustomerLoginService;
import cc.mirifen.authority.service.LoginInterceptor;
import cc.mirifen.baseservice.cache.RedisService;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** Captcha, request guard (the interceptor bean on requests as the web layer hands them), central login cookie and platform. */
public class WebJobsTest extends ServiceTest {

    @Autowired
    private LoginInterceptor guard;

    @Autowired
    private RedisService redisService;

    @Autowired
    private CustomerLoginService customerLoginService;

    @Autowired
    private PlatformInterface platforms;

    /**
     * The cookie is looked up by the configured name, not a fixed one.
     */
    @Value("${shiro.cookie.name}")
    private String cookieName;

    @Test
    public void captchaOfEachKind() {
        // Each kind from 1 to 6 must give non-empty text and an image as a data URI.
        for (int kind = 1; kind <= 6; kind++) {
            Map<String, String> code = ValidateService.createImageCode(new MockHttpServletRequest(), kind + "");
            assertTrue(kind + "", !code.get("text").isEmpty() && code.get("image").startsWith("data:image/"));
        }
    }

    @Test
    public void requestGuard() throws Exception {
        // List 35 is emptied first so entries from earlier runs don't leak in; with it empty,
        // /page is refused with 40001.
        redisService.save("LOGIN_WHITE_IP_LIST_35", null, 1800L);
        assertEquals(40001, code("/page", null, null));
        redisService.save("LOGIN_WHITE_IP_LIST_35", Arrays.asList("white/page", "good.example"), 1800L);
        redisService.save("LOGIN_WHITE_IP_LIST_37", null, 1800L);
        // The path list 35 is set but the referer list 37 is empty, so a referer of good.example
        // is still refused.
        assertEquals(40001, code("/page", null, "https://good.example/"));
        redisService.save("LOGIN_WHITE_IP_LIST_37", Arrays.asList("good.example"), 1800L);
        redisService.save("mirifen_testId", "t42", 1800L);
        // Requests pass on the health path, on a path listed in 35, with the stored test id, or
        // with a referer whose host is in 37.
        assertEquals(0, code("/index/health", null, null));
        assertEquals(0, code("/white/page", null, null));
        assertEquals(0, code("/page", "t42", null));
        assertEquals(0, code("/page", null, "https://good.example/shop"));
        // A wrong test id, or a referer whose host is not listed, is refused even when
        // good.example appears in the path.
        assertEquals(40001, code("/page", "t41", "https://bad.example/"));
        assertEquals(40001, code("/page", null, "https://bad.example/good.example"));
        assertEquals(40001, code("/page", null, null));
    }

    @Test
    public void centralLoginCookieAndPlatform() {
        MockHttpServletResponse response = new MockHttpServletResponse();
        customerLoginService.login(response, new MockHttpServletRequest(), "sign");
        Cookie cookie = response.getCookie(cookieName);
        assertEquals("sign", cookie.getValue());
        assertEquals("shop.example", cookie.getDomain());

        MockHttpServletRequest request = new MockHttpServletRequest();
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        // With no parameters the platform id is 1.
        assertEquals(1, customerLoginService.getPlatFormId());
        PlatformEntity platform = new PlatformEntity();
        platform.setPlatformName("central");
        // savePlatForm fills the new id into the entity, which the next parameter then passes.
        platforms.savePlatForm(platform);
        request.setParameter("platFormId", platform.getPlatformId() + "");
        assertEquals("central", customerLoginService.getPlatFormAndGroup().getPlatformName());
        // userTerminal sets the platform id, and platformIdKey, once also present, wins over it.
        request.setParameter("userTerminal", "4");
        assertEquals(4, customerLoginService.getPlatFormId());
        request.setParameter("platformIdKey", "3");
        assertEquals(3, customerLoginService.getPlatFormId());
        RequestContextHolder.resetRequestAttributes();
    }

    /** 0 when the guard lets the request through, else the code of the JSON it answers with */
    private int code(String uri, String testId, String referer) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
        request.setParameter("testId", testId);
        // A null referer is sent as an empty header, so the header is always present.
        request.addHeader("referer", referer == null ? "" : referer);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        MockHttpServletResponse response = new MockHttpServletResponse();
        return guard.preHandle(request, response, null) ? 0 : JSON.parseObject(response.getContentAsString()).getInteger("code");
    }
}
