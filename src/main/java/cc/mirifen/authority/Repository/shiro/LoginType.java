/*
 * Enumerates two login modes, password and password-free, each carrying a fixed string code read
 * through getCode.
 */
package cc.mirifen.authority.Repository.shiro;

/**
 * 登录方式
 *
 */
public enum LoginType {

    /**
     * 账号密码登录
     */
    PASSWORD("password"),

    /**
     * 免密码登录
     */
    NOPASSWD("nopassword");

    private String code;

    LoginType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
