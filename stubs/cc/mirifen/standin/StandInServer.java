/*
 * Stand-in for the servers this service calls and that can't be had here (the mirifen mall, cms and sales services,
 * WeChat Work, Metabase, the DingTalk OAPI): one small HTTP server whose answers are computed from the request and
 * its data file (stubs/standin-data.json). Start: java -cp <classes and fastjson> cc.mirifen.standin.StandInServer [port] [data file]
 */
package cc.mirifen.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StandInServer {

    /** the data as read at start; a test may change it while the server runs */
    public static JSONObject data;
    /** Metabase sessions handed out: session id -> username */
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();
    /**
     * DingTalk access tokens expire after 7200 seconds, but tokens added here are never removed,
     * so they stay valid until the JVM ends.
     */
    private static final Set<String> dingTokens = ConcurrentHashMap.newKeySet();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18090, args.length > 1 ? args[1] : "stubs/standin-data.json");
    }

    /** for tests: the default port and data, run from the project folder; does nothing when it runs already */
    public static void start() throws IOException {
        main(new String[0]);
    }

    public static synchronized void start(int port, String dataFile) throws IOException {
        if (server != null) {
            return;
        }
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /** query parameters and a JSON body are read alike; every answer is JSON */
    private static void handle(HttpExchange exchange) throws IOException {
        JSONObject in = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            in.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
                .lines().collect(Collectors.joining("\n"));
        if (body.startsWith("{")) {
            in.putAll(JSON.parseObject(body));
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject out = answer(path, in);
        int status = out == null ? 404 : path.equals("/api/session") && !out.containsKey("id") ? 401 : 200;
        byte[] bytes = JSON.toJSONString(out == null ? new JSONObject().fluentPut("error", "no such path: " + path) : out)
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JSONObject answer(String path, JSONObject in) {
        if (path.startsWith("/topapi/") && !dingTokens.contains(in.getString("access_token"))) {
            return err(40014, "不合法的access_token");
        }
        Long deptId = in.getLong("dept_id");
        List<JSONObject> dept = select("dingDepartments", d -> d.getLong("dept_id").equals(deptId));
        if (deptId != null && dept.isEmpty()) {
            return err(60003, "部门不存在");
        }
        switch (path) {
            // mirifen-mall: the access token of a platform
            case "/accessTokenApi/getAccessTokenByPlatformId":
                String token = data.getJSONObject("platformTokens").getString(in.getString("platformId"));
                return token == null ? vo(500, "平台不存在", null) : vo(200, "success", token);
            // WeChat Work: who the code belongs to (a userid for members, an openid for others)
            case "/cgi-bin/auth/getuserinfo":
                if (!data.getJSONObject("platformTokens").containsValue(in.getString("access_token"))) {
                    return err(40014, "invalid access_token");
                }
                // A WeChat Work login code can be used only once and expires after five minutes,
                // but this lookup never consumes or ages a code, so the same code answers again
                // and again.
                JSONObject who = data.getJSONObject("wecomCodes").getJSONObject(in.getString("code"));
                if (who == null) {
                    return err(40029, "invalid code");
                }
                JSONObject found = err(0, "ok");
                found.putAll(who);
                return found;
            case "/distributor/getDistributorList":
                return vo(200, "success", select("distributors", d -> d.getString("appId").equals(in.getString("appId"))
                        && d.getString("distributorType").equals(in.getString("distributorType"))));
            case "/clue/getCluePoolOptionList":
                List<JSONObject> pools = select("cluePools", p -> p.getString("clientName").contains(in.getString("clientName")));
                int num = in.getIntValue("pageNum"), size = in.getIntValue("pageSize");
                int from = Math.min((num - 1) * size, pools.size());
                return vo(200, "success", new JSONObject().fluentPut("pageNum", num).fluentPut("pageSize", size)
                        .fluentPut("total", pools.size()).fluentPut("list", pools.subList(from, Math.min(from + size, pools.size()))));
            case "/api/session":
                String user = in.getString("username");
                if (!in.getString("password").equals(data.getJSONObject("metabaseUsers").getString(user))) {
                    return new JSONObject().fluentPut("errors", new JSONObject().fluentPut("password", "did not match stored password"));
                }
                String session = UUID.randomUUID().toString();
                sessions.put(session, user);
                return new JSONObject().fluentPut("id", session);
            // DingTalk OAPI: departments, their staff (paged by at most dingPageMax), the HR roster's fields
            case "/gettoken":
                if (!in.getString("appsecret").equals(data.getJSONObject("dingApps").getString(in.getString("appkey")))) {
                    return err(40089, "不合法的appkey或appsecret");
                }
                String accessToken = UUID.randomUUID().toString();
                dingTokens.add(accessToken);
                return err(0, "ok").fluentPut("access_token", accessToken).fluentPut("expires_in", 7200);
            case "/topapi/v2/department/get":
                return result(dept.get(0));
            case "/topapi/v2/department/listsubid":
                return result(new JSONObject().fluentPut("dept_id_list", select("dingDepartments", d -> deptId.equals(d.getLong("parent_id")))
                        .stream().map(d -> d.get("dept_id")).collect(Collectors.toList())));
            case "/topapi/v2/user/list":
                List<JSONObject> staff = select("dingStaff", u -> u.getJSONArray("dept_id_list").toJavaList(Long.class).contains(deptId));
                int cursor = in.getIntValue("cursor");
                int end = Math.min(cursor + Math.min(in.getIntValue("size"), data.getIntValue("dingPageMax")), staff.size());
                return result(new JSONObject().fluentPut("has_more", end < staff.size()).fluentPut("next_cursor", end)
                        .fluentPut("list", staff.subList(cursor, end)));
            case "/topapi/smartwork/hrm/employee/v2/list":
                JSONObject roster = data.getJSONObject("dingRoster");
                List<String> fields = Arrays.asList(in.getString("field_filter_list").split(","));
                return result(Arrays.stream(in.getString("userid_list").split(",")).filter(roster::containsKey)
                        .map(id -> new JSONObject().fluentPut("userid", id).fluentPut("field_data_list", roster.getJSONObject(id).entrySet()
                                .stream().filter(f -> fields.contains(f.getKey())).map(f -> new JSONObject().fluentPut("field_code", f.getKey())
                                        .fluentPut("field_value_list", Collections.singletonList(
                                                new JSONObject().fluentPut("value", f.getValue()).fluentPut("label", f.getValue()))))
                                .collect(Collectors.toList())))
                        .collect(Collectors.toList()));
            default:
                return null;
        }
    }

    private static List<JSONObject> select(String list, Predicate<JSONObject> filter) {
        return data.getJSONArray(list).stream().map(o -> (JSONObject) o).filter(filter).collect(Collectors.toList());
    }

    private static JSONObject vo(int code, String message, Object value) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message).fluentPut("value", value);
    }

    private static JSONObject result(Object result) {
        return err(0, "ok").fluentPut("result", result);
    }

    private static JSONObject err(int errcode, String errmsg) {
        return new JSONObject().fluentPut("errcode", errcode).fluentPut("errmsg", errmsg);
    }
}
