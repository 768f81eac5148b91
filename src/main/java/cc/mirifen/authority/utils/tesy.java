/*
 * Logs in to a BI session endpoint by posting a username and password as JSON and turning the
 * reply into a result object. The main method runs this login once, as a standalone check.
 */
package cc.mirifen.authority.utils;

import cc.mirifen.authority.entity.MetabaseEntity;
import cc.mirifen.framework.common.utils.exception.AuthorizeException;
import cc.mirifen.framework.common.vo.BaseJsonVo;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class tesy {

	public static void main(String[] args) throws Exception {
		buildMetaBaseAccessToken();
	}

	/**
	 * 重新生成MetaBase的sessionid
	 * 
	 * @throws AuthorizeException
	 */
	private static BaseJsonVo buildMetaBaseAccessToken() throws AuthorizeException {
		String userName = "analyst@corp.example";
		String token = "<METABASE_PASSWORD>";

		// An empty password returns an error result before any request is sent.
		if (StringUtils.isEmpty(token))
			return BaseJsonVo.error("Metabase密码解析失败");

		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type", "application/json"); // 添加请求头

		MetabaseEntity metabaseEntity = new MetabaseEntity();
		metabaseEntity.setUsername(userName);
		metabaseEntity.setPassword(token);
		// The entity is sent as the JSON request body, matching the header set above.
		HttpEntity<?> entity = new HttpEntity<>(metabaseEntity, headers);

		// A system property can override the endpoint; otherwise the built-in default is used.
		String url = System.getProperty("metabase.url", "https://bi.corp.example/api/session");
		ResponseEntity<Map> responseEntity = HttpRequestUtils.sendRequest(url, HttpMethod.POST, entity, Map.class);

		Map map = responseEntity.getBody();
		// The session id is read from the "id" key of the reply; without that key, the login
		// counts as failed.
		if (map.containsKey("id"))
			return BaseJsonVo.success(map.get("id"));
		else
			return BaseJsonVo.error("Metabase登录失败");
	}

}
