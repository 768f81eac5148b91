/*
 * Shiro remember-me token that carries only a username and a LoginType. The principal is the
 * username and the credentials are always null, so the credentials matcher decides whether a
 * password is checked. In the Shiro config that matcher passes NOPASSWD tokens without comparing
 * anything.
 */
package cc.mirifen.authority.Repository.shiro;

import org.apache.shiro.authc.RememberMeAuthenticationToken;

/**
 * 免密登录token：只有用户名，由登录方式决定是否校验密码
 */
public class EasyTypeToken implements RememberMeAuthenticationToken {

    private final String username;

    private final LoginType type;

    /**
     * Stays false until setRememberMe is called.
     */
    private boolean rememberMe;

    public EasyTypeToken(String username, LoginType type) {
        this.username = username;
        this.type = type;
    }

    public String getUsername() {
        return username;
    }

    public LoginType getType() {
        return type;
    }

    @Override
    public Object getPrincipal() {
        return username;
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public boolean isRememberMe() {
        return rememberMe;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }
}
