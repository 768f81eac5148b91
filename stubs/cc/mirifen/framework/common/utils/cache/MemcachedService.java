/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.cache;

import com.google.code.ssm.Cache;
import com.google.code.ssm.aop.support.CacheKeyBuilderImpl;
import com.google.code.ssm.aop.support.DefaultKeyProvider;
import com.google.code.ssm.api.format.SerializationType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Memcached by (namespace, key) on the cache that simple-spring-memcached uses, with its key form,
 * so that a delete drops what @ReadThroughSingleCache / @ReadThroughAssignCache stored.
 */
@Component
public class MemcachedService {

    private static final Logger logger = LoggerFactory.getLogger(MemcachedService.class);

    private final CacheKeyBuilderImpl keyBuilder = new CacheKeyBuilderImpl();

    @Autowired
    private Cache cache;

    public MemcachedService() {
        keyBuilder.setDefaultKeyProvider(new DefaultKeyProvider());
    }

    public Object get(String namespace, String key) throws Exception {
        return cache.get(keyBuilder.getCacheKey(key, namespace), SerializationType.PROVIDER);
    }

    public void set(String namespace, String key, Object value, int seconds) throws Exception {
        cache.set(keyBuilder.getCacheKey(key, namespace), seconds, value, SerializationType.PROVIDER);
    }

    public void delete(String namespace, String key) {
        try {
            cache.delete(keyBuilder.getCacheKey(key, namespace));
        } catch (Exception e) {
            logger.error("memcached delete {}:{} failed", namespace, key, e);
        }
    }
}
