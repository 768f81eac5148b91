package cc.mirifen.authority.iservice;

import javax.servlet.http.HttpServletRequest;

public interface MallLoginLogInterface {
	
	public void loginLog(HttpServletRequest request,String userId,boolean loginStatus,String msg);
}
