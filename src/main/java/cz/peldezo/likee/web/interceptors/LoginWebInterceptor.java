package cz.peldezo.likee.web.interceptors;

import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.web.controllers.LoginSecuredAreaController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * Interceptor which redirect all request which need login to login web page.
 */
public class LoginWebInterceptor extends HandlerInterceptorAdapter {

	/** Logic for login */ 
	@Autowired private LoginFacade loginLogic;

	/**
	 * This method is called after HTTP request is accepted, but before it start processing.
	 * Methods control if controller need login, and if user is loged to application.
	 * If user is not loged, method is redirect user to login page. 
	 * @param req HTTP request from user
	 * @param res HTTP response
	 * @return true if user is loged to application, false if user is redirect to login page.  
	 */
	@Override
	public boolean preHandle(HttpServletRequest req, HttpServletResponse res, Object handler) throws Exception {
		// Only handlers that are LoginSecuredAreaController instances are checked. Every other
		// handler goes on unchecked.
		if (handler != null && handler instanceof LoginSecuredAreaController) {
			boolean result = loginLogic.isUserLoggedIn(req.getSession());
			
			if (!result) {
	    		// The login URL is built under the context path, so it works when the application
	    		// is not deployed at the root.
	    		res.sendRedirect(req.getContextPath() + "/login.do");
			}
			
			// After a redirect, false stops the handler from running.
			return result;
		}

		return true;
	}

}
