/*
 * Ends the current session and sends the browser to the login page, or to the index page when no
 * session object is passed in.
 */
package cz.peldezo.likee.web.controllers;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Odhlaseni.
 */
@Controller
public class LogoutController {

	@RequestMapping("/logout.do")
	public String processLogout(HttpSession session) {
		if (session != null) {
			try {
				session.invalidate();
			} catch (Exception e) {
			}

			return "redirect:/login.do";
		} else {
			return "redirect:/index.do";
		}
	}
}
