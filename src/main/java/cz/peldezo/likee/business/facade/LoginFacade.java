package cz.peldezo.likee.business.facade;

import javax.servlet.http.HttpSession;

import org.springframework.ui.Model;

public interface LoginFacade {

	boolean validate(String username, String password);

	/**
	 * Snippet gets username from session.
	 * 
	 * @param session
	 *            valid session be admin
	 * @return true when the username is not empty in the session
	 */
	boolean isUserLoggedIn(HttpSession session);

	/**
	 * Acts on the session and the Spring Model for the case where no username is in the session.
	 */
	void loginWhenEmptyUser(HttpSession session, Model model);

}
