/*
 * Sends HTTP calls through one shared RestTemplate, set up once at class load, and hands back
 * every response whatever its status.
 */
package cc.mirifen.authority.utils;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;

/**
 * http请求工具
 */
public class HttpRequestUtils {

    private static final RestTemplate REST_TEMPLATE = new RestTemplate();

    static {
        // 流式模式下 401 的响应读不出来，改为缓冲请求体
        SimpleClientHttpRequestFactory requestFactory = new SimpleClientHttpRequestFactory();
        requestFactory.setOutputStreaming(false);
        REST_TEMPLATE.setRequestFactory(requestFactory);
        // 错误状态也返回响应，由调用方判断
        REST_TEMPLATE.setErrorHandler(new DefaultResponseErrorHandler() {
            @Override
            public boolean hasError(ClientHttpResponse response) {
                // No status counts as an error, so exchange never throws for 4xx or 5xx answers,
                // and callers must check the status code themselves.
                return false;
            }
        });
    }

    /**
     * Connection failures still throw ResourceAccessException, since only status handling is
     * turned off.
     */
    public static <T> ResponseEntity<T> sendRequest(String url, HttpMethod method, HttpEntity<?> entity, Class<T> responseType) {
        return REST_TEMPLATE.exchange(url, method, entity, responseType);
    }
}
