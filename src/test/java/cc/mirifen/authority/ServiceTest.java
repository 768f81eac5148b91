package cc.mirifen.authority;

import org.junit.runner.RunWith;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;

/** The service as AuthorityApplication starts it, on MariaDB, Redis and memcached of this machine. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = AuthorityApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ServiceTest {
}
