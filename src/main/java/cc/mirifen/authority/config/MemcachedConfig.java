/*
 * Supplies the memcached client factory that simple-spring-memcached's annotation caching uses.
 * The factory is built from a configured address list, the xmemcached client and consistent
 * hashing.
 */
package cc.mirifen.authority.config;

import com.google.code.ssm.CacheFactory;
import com.google.code.ssm.config.AbstractSSMConfiguration;
import com.google.code.ssm.config.DefaultAddressProvider;
import com.google.code.ssm.providers.CacheConfiguration;
import com.google.code.ssm.providers.xmemcached.MemcacheClientFactoryImpl;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * simple-spring-memcached：@ReadThroughSingleCache 等注解缓存
 */
@Configuration
public class MemcachedConfig extends AbstractSSMConfiguration {

    /**
     * Read from memcached.address and handed unchanged to DefaultAddressProvider; there is no
     * default, so startup fails if the property is absent.
     */
    @Value("${memcached.address}")
    private String address;

    @Bean
    @Override
    public CacheFactory defaultMemcachedClient() {
        CacheConfiguration configuration = new CacheConfiguration();
        // With consistent hashing, adding or removing one server moves only part of the keys
        // rather than nearly all of them.
        configuration.setConsistentHashing(true);
        CacheFactory cacheFactory = new CacheFactory();
        cacheFactory.setCacheClientFactory(new MemcacheClientFactoryImpl());
        cacheFactory.setAddressProvider(new DefaultAddressProvider(address));
        cacheFactory.setConfiguration(configuration);
        return cacheFactory;
    }
}
