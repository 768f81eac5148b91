/* Stand-in for the maker's base service (not served anywhere), written from its callers in this project. */
package cc.mirifen.baseservice.cache;

import cc.mirifen.framework.common.utils.cache.RedisCacheUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** The shared Redis cache, on the same Redis as RedisCacheUtil. */
@Component
public class RedisService {

    @Autowired
    private RedisCacheUtil redisCacheUtil;

    public Object get(String key) {
        return redisCacheUtil.get(key);
    }

    public void save(String key, Object value, Long seconds) {
        redisCacheUtil.set(key, value, seconds);
    }
}
