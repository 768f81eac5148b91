/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.web;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;

public class IpUtil {

    /** the client's address: the first X-Forwarded-For entry, else the remote address */
    public static String getCliectIp(HttpServletRequest request) {
        String forwarded = request.getHeader("X-Forwarded-For");
        return forwarded == null || forwarded.isEmpty() ? request.getRemoteAddr() : forwarded.split(",")[0].trim();
    }

    public static InetAddress getLocalHostLANAddress() throws UnknownHostException {
        return InetAddress.getLocalHost();
    }
}
