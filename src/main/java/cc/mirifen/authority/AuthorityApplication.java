/*
 * Starts the Spring Boot service and serves a health endpoint. Component scanning covers all of
 * cc.mirifen, Feign clients and JPA repositories are switched on, and entities are scanned from
 * the sys package. AspectJ proxies are class-based and exposed, so an advised bean can reach its
 * own proxy.
 */
package cc.mirifen.authority;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.cloud.netflix.feign.EnableFeignClients;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 权限服务启动类
 */
@SpringBootApplication(scanBasePackages = "cc.mirifen")
@EnableFeignClients
@EnableJpaRepositories("cc.mirifen.authority.Repository")
@EntityScan("cc.mirifen.authority.sys")
@EnableAspectJAutoProxy(proxyTargetClass = true, exposeProxy = true)
@RestController
public class AuthorityApplication {

    public static void main(String[] args) {
        SpringApplication.run(AuthorityApplication.class, args);
    }

    /**
     * 健康检查，登录拦截器直接放行
     */
    @GetMapping("/index/health")
    public String health() {
        // The reply is a fixed string with no dependencies, so it answers once the web layer is
        // up.
        return "ok";
    }
}
