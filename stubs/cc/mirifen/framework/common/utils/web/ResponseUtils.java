/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.web;

import cc.mirifen.framework.common.vo.BaseJsonVo;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResponseUtils {

    /** writes the vo as JSON, allowing the request's origin */
    public static void writeCorsJsonDate(HttpServletRequest request, HttpServletResponse response, BaseJsonVo vo) throws IOException {
        String origin = request.getHeader("Origin");
        response.setHeader("Access-Control-Allow-Origin", origin == null ? "*" : origin);
        response.setHeader("Access-Control-Allow-Credentials", "true");
        response.setContentType("application/json;charset=UTF-8");
        response.getWriter().write(JSON.toJSONString(vo));
    }
}
