/*
 * Registers LoginInterceptor as a Spring bean and applies it to every request path.
 */
package cc.mirifen.authority.config;

import cc.mirifen.authority.service.LoginInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * 所有请求经过登录拦截器
 */
@Configuration
public class WebConfig extends WebMvcConfigurerAdapter {

    @Bean
    public LoginInterceptor loginInterceptor() {
        return new LoginInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Inside a @Configuration class, calling the @Bean method returns the container's
        // singleton rather than a new object, so the registered interceptor is the managed bean.
        registry.addInterceptor(loginInterceptor()).addPathPatterns("/**");
    }
}
