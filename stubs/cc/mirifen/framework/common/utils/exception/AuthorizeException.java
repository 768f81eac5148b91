/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.exception;

public class AuthorizeException extends Exception {
}
