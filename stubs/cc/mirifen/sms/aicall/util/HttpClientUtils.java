/* Stand-in for the maker's sms service utilities (not served anywhere), written from its callers in this project. */
package cc.mirifen.sms.aicall.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.springframework.util.StreamUtils;

public class HttpClientUtils {

    /** GET the url and return the body, whatever the status. */
    public static String doGetWithUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            return StreamUtils.copyToString(body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("GET " + url + " failed", e);
        }
    }
}
