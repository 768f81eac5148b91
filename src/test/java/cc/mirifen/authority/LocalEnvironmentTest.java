package cc.mirifen.authority;

import static org.junit.Assert.assertTrue;

import cc.mirifen.baseservice.cache.RedisService;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.TestPropertySource;

/** On a developer's machine (mirifen.environment local) the guard lets every request through. */
@TestPropertySource(properties = "mirifen.environment=local")
public class LocalEnvironmentTest extends ServiceTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private RedisService redisService;

    @Test
    public void everyPathPasses() {
        // Even with no white list at all, the local environment lets the request through.
        redisService.save("LOGIN_WHITE_IP_LIST_35", null, 1800L);
        // no page here: Spring Boot's own 404 answer, not the guard's refusal
        assertTrue(rest.getForObject("/any/page", String.class).contains("\"path\":\"/any/page\""));
    }
}
