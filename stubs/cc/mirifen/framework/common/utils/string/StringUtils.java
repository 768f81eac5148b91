/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.string;

/** isEmpty / isNotEmpty as commons-lang has them. */
public class StringUtils extends org.apache.commons.lang.StringUtils {
}
