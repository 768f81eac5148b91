/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.cache;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

/**
 * Redis cache: plain string keys, Java-serialised values that come back as the type that was stored.
 */
@Component
public class RedisCacheUtil {

    private final RedisTemplate<String, Object> template = new RedisTemplate<>();

    @Autowired
    public RedisCacheUtil(RedisConnectionFactory connectionFactory) {
        template.setConnectionFactory(connectionFactory);
        template.setKeySerializer(new StringRedisSerializer());
        template.afterPropertiesSet();
    }

    public Object get(String key) {
        return template.opsForValue().get(key);
    }

    public void set(String key, Object value, long seconds) {
        template.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
    }

    public void remove(String key) {
        template.delete(key);
    }
}
