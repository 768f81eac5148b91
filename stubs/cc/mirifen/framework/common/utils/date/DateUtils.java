/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static Date now() {
        return new Date();
    }

    /** parses s with the pattern; an empty pattern means yyyy-MM-dd HH:mm:ss; null when s does not parse */
    public static Date StrToDate(String s, String pattern) {
        try {
            return new SimpleDateFormat(pattern == null || pattern.isEmpty() ? "yyyy-MM-dd HH:mm:ss" : pattern).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
