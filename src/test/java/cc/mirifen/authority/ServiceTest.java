package cc.mirifen.authority;

import static org.junit.Assert.assertTrue;

import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.iservice.MallUserInterface;
import cc.mirifen.authority.iservice.SysUserInterface;
import cc.mirifen.framework.common.utils.ids.IDGenerate;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The service as AuthorityApplication starts it, on MariaDB, Redis and memcached of this machine. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = AuthorityApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ServiceTest {

    /**
     * Used to set columns and rows the interfaces offer no setter or save for.
     */
    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected SysUserInterface sysUserInterface;

    @Autowired
    protected MallUserInterface mallUserInterface;

    /** a user saved through MallUserInterface with a unique name and the password "secret" */
    protected MallUserEntity saveUser(String nick) {
        MallUserEntity user = new MallUserEntity();
        // The "u" prefix and a unique id keep names distinct, because nothing here rolls back, so
        // rows from earlier runs stay in the database.
        user.setUserName("u" + IDGenerate.getUniqueID());
        user.setUserNick(nick);
        user.setPassword("secret");
        // Callers read getUserId() from the returned entity, so saveMallUser must fill the id into
        // the object it was given.
        assertTrue(mallUserInterface.saveMallUser(user).isSuccess());
        return user;
    }
}
