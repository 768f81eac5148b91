/*
 * Checks WeChat Work login, cms distributors, sales clue pools and the Metabase session against
 * StandInServer, which is started once before the class's tests run. code registers a login code
 * in the server's data and can add a matching user, and refused expects loginQw to throw a given
 * message. down stops the server, expects the Hystrix fallback's message somewhere in the cause
 * chain, and restarts the server in a finally block. Tests that remove an entry from the server's
 * data put it back in finally, so later tests see the usual data.
 */
package cc.mirifen.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import cc.mirifen.authority.apiInvoke.cms.DistributorInvoke;
import cc.mirifen.authority.apiInvoke.sales.ClueCleanInvoke;
import cc.mirifen.authority.dao.MallUserMapper;
import cc.mirifen.authority.entity.MallUserEntity;
import cc.mirifen.authority.utils.tesy;
import cc.mirifen.framework.common.utils.ids.IDGenerate;
import cc.mirifen.framework.common.utils.page.PageForm;
import cc.mirifen.framework.common.vo.BaseJsonVo;
import cc.mirifen.standin.StandInServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netflix.hystrix.exception.HystrixRuntimeException;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** WeChat Work login, cms distributors, sales clue pools, Metabase session, against the stand-in server. */
public class OutsideServicesTest extends ServiceTest {

    @Autowired
    private MallUserMapper mallUserMapper;
    @Autowired
    private DistributorInvoke distributorInvoke;
    @Autowired
    private ClueCleanInvoke clueCleanInvoke;

    @BeforeClass
    public static void standIn() throws IOException {
        StandInServer.start();
    }

    /** a new WeChat Work member's code; with a status, a user of that status has the member's userid */
    private String code(Integer status) {
        // The code is "code-" followed by this id. Since "code-" is five characters, the substring
        // from index 5 gives the id back, and that id is also the inserted userId.
        String id = IDGenerate.getUniqueIdStr();
        StandInServer.data.getJSONObject("wecomCodes").put("code-" + id, new JSONObject().fluentPut("userid", "qw" + id));
        // A user row is written only when a status is given, so code(null) gives a member with no
        // matching user.
        if (status != null) {
            MallUserEntity user = new MallUserEntity();
            user.setUserId(id);
            user.setUserName("qw" + id);
            user.setStatus(status);
            user.setQyWeixinUserid("qw" + id);
            mallUserMapper.insertSelective(user);
        }
        return "code-" + id;
    }

    private void refused(String message, String code) {
        try {
            sysUserInterface.loginQw(code, "state", "snsapi_base");
            fail();
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void loginQw() {
        String code = code(1);
        assertEquals(code.substring(5), sysUserInterface.loginQw(code, "state", "snsapi_base").getUserId());
        refused("用户已被禁用", code(0));
        refused("用户未设置企微帐号", code(null));
        // These two codes are not made by code(). Their messages depend on how StandInServer
        // answers them.
        refused("用户未加入企微", "code-guest");
        refused("invalid code", "code-unknown");
        JSONObject tokens = StandInServer.data.getJSONObject("platformTokens");
        // Removing platform 7's token makes even a valid code fail. The finally block restores the
        // token.
        Object token = tokens.remove("7");
        try {
            refused("平台不存在", code);
        } finally {
            tokens.put("7", token);
        }
    }

    private static List<Object> ids(Object list) {
        // JSON.toJSON turns whatever beans the call returned into a JSONArray, so ids are read by
        // the key "id" whatever the element type.
        return ((JSONArray) JSON.toJSON(list)).stream().map(o -> ((JSONObject) o).get("id")).collect(Collectors.toList());
    }

    /** while the stand-in is down the call fails, the fallback's message in the cause chain of Hystrix's fallback exception */
    private static void down(Runnable call, String message) throws IOException {
        // With the server stopped, the real call cannot succeed and the fallback runs.
        StandInServer.stop();
        try {
            call.run();
            fail();
        } catch (HystrixRuntimeException e) {
            Throwable cause = e.getFallbackException();
            // Walks down the causes until one carries the expected message. If none does, cause
            // ends as null and the assertion fails.
            while (cause != null && !message.equals(cause.getMessage())) {
                cause = cause.getCause();
            }
            assertNotNull(message, cause);
        } finally {
            // Restarting in finally keeps the server up for later tests even when the assertion
            // fails.
            StandInServer.start();
        }
    }

    @Test
    public void distributors() throws IOException {
        assertEquals(Arrays.asList(11, 13), ids(distributorInvoke.getDistributorList(1, 1).getValue()));
        down(() -> distributorInvoke.getDistributorList(1, 1), "cms 调不通了");
    }

    @Test
    public void cluePools() throws IOException {
        PageForm form = new PageForm();
        // Page 2 with page size 2 over 3 entries holds only the third entry, so the expected id
        // list is [3].
        form.setPageNum(2);
        form.setPageSize(2);
        JSONObject page = (JSONObject) JSON.toJSON(clueCleanInvoke.getCluePoolOptionList(form, "米粒分").getValue());
        assertEquals(3, page.getIntValue("total"));
        assertEquals(Arrays.asList(3), ids(page.get("list")));
        down(() -> clueCleanInvoke.getCluePoolOptionList(form, "米粒分"), "sales服务调不通了");
    }

    @Test
    public void metabaseSession() throws Exception {
        // Set before tesy.main runs, so its request goes to StandInServer's session endpoint.
        System.setProperty("metabase.url", "http://127.0.0.1:18090/api/session");
        int sessions = StandInServer.sessions.size();
        tesy.main(new String[0]);
        assertEquals(sessions + 1, StandInServer.sessions.size());
        // The private static method is reached by reflection. The value it returns is a session
        // id, which the server maps back to the user that logged in.
        Method build = tesy.class.getDeclaredMethod("buildMetaBaseAccessToken");
        build.setAccessible(true);
        assertEquals("analyst@corp.example", StandInServer.sessions.get(((BaseJsonVo) build.invoke(null)).getValue()));
        JSONObject users = StandInServer.data.getJSONObject("metabaseUsers");
        // With the user's entry removed, login fails and the result carries the asserted message.
        // The finally block restores the entry.
        Object password = users.remove("analyst@corp.example");
        try {
            assertEquals("Metabase登录失败", ((BaseJsonVo) build.invoke(null)).getMessage());
        } finally {
            users.put("analyst@corp.example", password);
        }
    }
}
