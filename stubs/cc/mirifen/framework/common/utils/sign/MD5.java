/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.sign;

import org.apache.commons.codec.digest.DigestUtils;

public class MD5 {

    /** hex MD5 of salt followed by text: what Shiro's MD5 matcher computes with that salt */
    public static String sign(String salt, String text) {
        return DigestUtils.md5Hex(salt + text);
    }
}
