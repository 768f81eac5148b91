/*
 * Logs users in through Subjects built straight from the configured DefaultWebSecurityManager,
 * with no HTTP server involved. The login helper asserts that a login succeeded, and the refused
 * helper expects a login to throw a given exception type. Users made by saveUser log in with the
 * password secret. A user set to status 0 is refused with both token kinds. The session test
 * builds web Subjects over mock requests to follow one session through its cookie, its Redis
 * entry, its attributes, its timeout and its logout.
 */
package cc.mirifen.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cc.mirifen.authority.Repository.shiro.EasyTypeToken;
import cc.mirifen.authority.Repository.shiro.LoginType;
import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.entity.MallUserRoleEntity;
import cc.mirifen.framework.common.utils.cache.RedisCacheUtil;

import java.util.Map;

import javax.servlet.http.Cookie;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.subject.WebSubject;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** Password login, password-free login, roles and sessions in Redis, through the configured security manager. */
public class LoginJobsTest extends ServiceTest {

    @Autowired
    private DefaultWebSecurityManager securityManager;

    @Autowired
    private RedisCacheUtil redisCacheUtil;

    /**
     * The session cookie's name. The session test expects it in the Set-Cookie header and sends it
     * back on later requests.
     */
    @Value("${shiro.cookie.name}")
    private String cookieName;

    @Test
    public void passwordLogin() {
        MallUserEntity mallUser = saveUser("m");
        login(new UsernamePasswordToken(mallUser.getUserName(), "secret"));
        // A second user, saved through the service with company 1000 and password pw, shows that a
        // user saved this way can log in with the password it was given.
        MallUserEntity sysUser = new MallUserEntity();
        sysUser.setUserName("s" + mallUser.getUserName());
        sysUser.setUserNick("s");
        sysUser.setPassword("pw");
        sysUser.setPlatformGroupId(1000);
        sysUserInterface.saveMallUser(sysUser);
        login(new UsernamePasswordToken(sysUser.getUserName(), "pw"));

        refused(new UsernamePasswordToken(mallUser.getUserName(), "wrong"), IncorrectCredentialsException.class);
        refused(new UsernamePasswordToken("nobody" + mallUser.getUserName(), "secret"), UnknownAccountException.class);
        // The status is changed straight in the table, and the next login is refused, so the
        // status is read at login time rather than kept from the earlier login.
        jdbc.update("UPDATE t_mall_sys_user SET STATUS = 0 WHERE USER_ID = ?", mallUser.getUserId());
        refused(new UsernamePasswordToken(mallUser.getUserName(), "secret"), UnknownAccountException.class);
    }

    @Test
    public void passwordFreeLoginAndRoles() {
        MallUserEntity user = saveUser("n");
        jdbc.update("INSERT INTO t_mall_sys_role (ROLE_NAME, STATUS) VALUES ('r', 1)");
        MallUserRoleEntity userRole = new MallUserRoleEntity();
        userRole.setUserId(user.getUserId());
        // Reads back the id of the role inserted just above, so the user is given that role.
        userRole.setRoleId(jdbc.queryForObject("SELECT LAST_INSERT_ID()", Integer.class));
        sysUserInterface.saveUserRole(userRole);

        Subject subject = login(new EasyTypeToken(user.getUserName(), LoginType.NOPASSWD));
        // Roles are checked by the role id written as a string, not by the role name.
        assertTrue(subject.hasRole(userRole.getRoleId() + ""));
        assertFalse(subject.hasRole("0"));
        // A PASSWORD-type token built without any password cannot log in.
        refused(new EasyTypeToken(user.getUserName(), LoginType.PASSWORD), AuthenticationException.class);
        refused(new EasyTypeToken("nobody" + user.getUserName(), LoginType.NOPASSWD), UnknownAccountException.class);
        jdbc.update("UPDATE t_mall_sys_user SET STATUS = 0 WHERE USER_ID = ?", user.getUserId());
        refused(new EasyTypeToken(user.getUserName(), LoginType.NOPASSWD), UnknownAccountException.class);
    }

    @Test
    public void sessionLivesInRedisUnderItsCookie() {
        MallUserEntity user = saveUser("w");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // A web Subject writes its session cookie to this response, which the assertions then
        // inspect.
        Subject first = new WebSubject.Builder(securityManager, new MockHttpServletRequest(), response).buildWebSubject();
        first.login(new UsernamePasswordToken(user.getUserName(), "secret"));
        String id = first.getSession().getId().toString();
        // The header must begin with the cookie name, an equals sign, the session id and a
        // semicolon, so the cookie carries exactly that id.
        assertTrue(response.getHeaders("Set-Cookie").stream().anyMatch(c -> c.startsWith(cookieName + "=" + id + ";")));
        assertTrue(redisCacheUtil.get("shiro_redis_session_" + id) instanceof String);

        // This later request carries only the cookie, yet it resolves to the same user, whose
        // principal is a Map holding userId.
        MockHttpServletRequest later = new MockHttpServletRequest();
        later.setCookies(new Cookie(cookieName, id));
        Subject second = new WebSubject.Builder(securityManager, later, new MockHttpServletResponse()).buildWebSubject();
        assertEquals(user.getUserId(), ((Map) second.getPrincipal()).get("userId"));
        second.getSession().setAttribute("cart", "42");
        // A third Subject built over the same request reads the attribute set through the second
        // one, so attributes are written back to Redis.
        Subject third = new WebSubject.Builder(securityManager, later, new MockHttpServletResponse()).buildWebSubject();
        assertEquals("42", third.getSession().getAttribute("cart"));
        // Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000. That is above
        // int's maximum of 2,147,483,647, hence the long literal.
        assertEquals(30L * 24 * 60 * 60 * 1000, third.getSession().getTimeout());
        third.logout();
        // Logout removes the Redis entry for the session.
        assertNull(redisCacheUtil.get("shiro_redis_session_" + id));
    }

    private Subject login(AuthenticationToken token) {
        Subject subject = new Subject.Builder(securityManager).buildSubject();
        subject.login(token);
        assertTrue(subject.isAuthenticated());
        return subject;
    }

    /**
     * fail throws AssertionError, which is an Error and not an Exception, so it escapes the catch
     * and a login that succeeds fails the test.
     */
    private void refused(AuthenticationToken token, Class<? extends Exception> expected) {
        try {
            login(token);
            fail("logged in");
        } catch (Exception e) {
            assertTrue(e.toString(), expected.isInstance(e));
        }
    }
}
