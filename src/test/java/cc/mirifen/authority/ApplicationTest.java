/*
 * Starts the service through ServiceTest and first checks over HTTP that /index/health answers
 * with the text ok. It then stores an empty list under the login IP list key in Redis and expects
 * another path to return a JSON body whose code is 40001.
 */
package cc.mirifen.authority;

import static org.junit.Assert.assertEquals;

import cc.mirifen.baseservice.cache.RedisService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;

/** The service starts; the health check passes the interceptor, another path is judged by it. */
public class ApplicationTest extends ServiceTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private RedisService redisService;

    @Test
    public void startsAndGuardsRequests() {
        assertEquals("ok", rest.getForObject("/index/health", String.class));

        // Saved before the request, so the refusal does not depend on whatever list the key
        // already held.
        redisService.save("LOGIN_WHITE_IP_LIST_35", new ArrayList<String>(), 1800L);
        JSONObject refused = JSON.parseObject(rest.getForObject("/index/other", String.class));
        assertEquals(40001, (int) refused.getInteger("code"));
    }
}
