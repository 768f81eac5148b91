/*
 * Declares one void hook taking the request, user name, success flag and reason.
 */
package cc.mirifen.authority.iservice;

import javax.servlet.http.HttpServletRequest;

public interface MallLoginLogInterface {
	
	public void loginLog(HttpServletRequest request,String userName,boolean success,String reason);
}
