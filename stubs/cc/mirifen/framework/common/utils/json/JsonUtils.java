/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.json;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static String toJson(Object object, boolean pretty) {
        return JSON.toJSONString(object, pretty);
    }
}
