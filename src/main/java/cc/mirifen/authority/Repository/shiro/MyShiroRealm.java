/*
 * Authenticates users for Shiro by username, accepting either a UsernamePasswordToken or an
 * EasyTypeToken, and builds their roles for authorization. On login the user is loaded through
 * SysUserInterface and rejected unless its status is 1. It is then converted to a string map that
 * becomes the principal. The stored password and a fixed salt go to Shiro's credentials matcher
 * for comparison. Authorization later turns that same map principal back into a MallUserEntity to
 * look up roles, so the principal format set in doGetAuthenticationInfo must match what
 * doGetAuthorizationInfo expects.
 */
package cc.mirifen.authority.Repository.shiro;

import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.iservice.SysUserInterface;
import cc.mirifen.framework.common.utils.cache.RedisCacheUtil;
import cc.mirifen.framework.common.utils.object.ObjectConvert;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.apache.shiro.util.ByteSource;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 重写shiro的Realm
 */
public class MyShiroRealm extends AuthorizingRealm {

    @Autowired
    SysUserInterface sysUserInterface;

    @Autowired
    RedisCacheUtil  redisCacheUtil;

    /**
     * 设置权限信息.调用getAuthorizationInfo(),判断用户是否有权限访问url
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principalCollection) {
        // The principal is the Map built by doGetAuthenticationInfo, not the entity, so it is cast
        // and converted back before the user id can be read.
        Map<String, String> map = (Map<String, String>) super.getAvailablePrincipal(principalCollection);
        MallUserEntity userEntity = (MallUserEntity) ObjectConvert.mapConvertToObject(map, MallUserEntity.class);
        if(userEntity != null){
            SimpleAuthorizationInfo simpleAuthorizationInfo = new SimpleAuthorizationInfo();
            //role list
            List<Integer> roleIds = sysUserInterface.getSysUserRoleList(userEntity.getUserId());
            // Role ids become strings, so role checks must use the numeric id as text; for
            // example, role 3 is granted as "3", and repeated ids collapse into one set entry.
            simpleAuthorizationInfo.setRoles(roleIds.stream().map(roleId->roleId + "").distinct().collect(Collectors.toSet()));

            //获取角色拥有的所有资源list
            sysUserInterface.getSysUserResourceList(userEntity.getUserId());
            return simpleAuthorizationInfo;
        }
        // When the map yields no user, returning null leaves the subject with no roles.
        return null;
    }

    /**
     * 登录验证.
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authenticationToken) throws AuthenticationException {
        if(authenticationToken instanceof UsernamePasswordToken){
            //密码登录
            UsernamePasswordToken token = (UsernamePasswordToken) authenticationToken;
            // Both login branches force remember-me on, whatever the caller set.
            token.setRememberMe(true);
            //查询用户信息
            MallUserEntity userEntity = sysUserInterface.getSysUser4name(token.getUsername());

            // An unknown name and an inactive account (status other than 1) throw the same
            // exception with the same message.
            if(userEntity == null || userEntity.getStatus()!=1)
                throw new UnknownAccountException("无效用户");

            Map<String,String> userInfoMap = ObjectConvert.objectConvertToMap(userEntity);
            // The realm never compares passwords itself; Shiro's credentials matcher checks the
            // token's credentials against this stored password, using the fixed salt bytes.
            return new SimpleAuthenticationInfo(userInfoMap, userEntity.getPassword(), ByteSource.Util.bytes("mirifen"), getName());

        }else if(authenticationToken instanceof EasyTypeToken){
            //免密登录
            EasyTypeToken token = (EasyTypeToken) authenticationToken;
            token.setRememberMe(true);
            //查询用户信息
            System.out.printf("免密登录:%s",token.getUsername());
            MallUserEntity userEntity = sysUserInterface.getSysUser4name(token.getUsername());

            if(userEntity == null || userEntity.getStatus()!=1)
                throw new UnknownAccountException("无效用户");

            Map<String,String> userInfoMap = ObjectConvert.objectConvertToMap(userEntity);
            // Returns the same stored password and salt as the password branch; the configured
            // matcher decides how this token's credentials are checked against them.
            return new SimpleAuthenticationInfo(userInfoMap, userEntity.getPassword(), ByteSource.Util.bytes("mirifen"), getName());

        }else{
            // Mirrors supports below, which admits just these two token types.
            throw new UnknownAccountException("未知的登录方式");
        }
    }


    /**
     * Shiro asks this before handing a token to the realm, so a new token type needs both this
     * check and a branch in doGetAuthenticationInfo.
     */
    @Override
    public boolean supports(AuthenticationToken token) {
        //支持密码登录与免密登录两种token
        return token instanceof UsernamePasswordToken || token instanceof EasyTypeToken;

    }
}
