/*
 * Wires Shiro in four beans: a realm, a web session manager, a security manager and the filter
 * factory. The realm's credentials matcher compares MD5 hashes but lets password-free tokens
 * through. The session manager keeps sessions through the session DAO bean under a configured
 * cookie name, and the security manager combines it with the realm. The filter bean is static and
 * takes the security manager lazily, so creating it early does not force the realm and its
 * services into existence before bean post-processing.
 */
package cc.mirifen.authority.config;

import cc.mirifen.authority.Repository.shiro.EasyTypeToken;
import cc.mirifen.authority.Repository.shiro.LoginType;
import cc.mirifen.authority.Repository.shiro.MyShiroRealm;
import cc.mirifen.authority.Repository.shiro.RedisSessionDao;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.credential.HashedCredentialsMatcher;
import org.apache.shiro.crypto.hash.Md5Hash;
import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.apache.shiro.web.mgt.DefaultWebSecurityManager;
import org.apache.shiro.web.session.mgt.DefaultWebSessionManager;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

/**
 * shiro配置：加盐MD5密码与免密登录，会话存于redis
 */
@Configuration
public class ShiroConfig {

    @Bean
    public MyShiroRealm myShiroRealm() {
        // The hashed matcher hashes the submitted credentials with MD5 and compares them with the
        // stored credentials in info. The override short-circuits that check only for an
        // EasyTypeToken of type NOPASSWD. Any other token goes to the hash comparison, including
        // an EasyTypeToken of another type.
        HashedCredentialsMatcher matcher = new HashedCredentialsMatcher(Md5Hash.ALGORITHM_NAME) {
            @Override
            public boolean doCredentialsMatch(AuthenticationToken token, AuthenticationInfo info) {
                //免密登录不校验密码
                return token instanceof EasyTypeToken && ((EasyTypeToken) token).getType() == LoginType.NOPASSWD
                        || super.doCredentialsMatch(token, info);
            }
        };
        MyShiroRealm realm = new MyShiroRealm();
        realm.setCredentialsMatcher(matcher);
        return realm;
    }

    @Bean
    public DefaultWebSessionManager sessionManager(RedisSessionDao redisSessionDao, @Value("${shiro.cookie.name}") String cookieName) {
        DefaultWebSessionManager sessionManager = new DefaultWebSessionManager();
        sessionManager.setSessionDAO(redisSessionDao);
        // Only the session id cookie's name is changed; its other attributes keep
        // DefaultWebSessionManager's defaults.
        sessionManager.getSessionIdCookie().setName(cookieName);
        return sessionManager;
    }

    @Bean
    public DefaultWebSecurityManager securityManager(MyShiroRealm myShiroRealm, DefaultWebSessionManager sessionManager) {
        DefaultWebSecurityManager securityManager = new DefaultWebSecurityManager(myShiroRealm);
        // Replaces the session manager the constructor created, so sessions go through the
        // DAO-backed manager.
        securityManager.setSessionManager(sessionManager);
        return securityManager;
    }

    /**
     * 过滤器是BeanPostProcessor，静态且延迟取得securityManager，使realm及其依赖的服务照常被代理
     */
    @Bean
    public static ShiroFilterFactoryBean shiroFilter(@Lazy DefaultWebSecurityManager securityManager) {
        ShiroFilterFactoryBean shiroFilter = new ShiroFilterFactoryBean();
        // The lazy parameter is a proxy, and the real security manager is looked up when the
        // filter first uses it.
        shiroFilter.setSecurityManager(securityManager);
        return shiroFilter;
    }
}
