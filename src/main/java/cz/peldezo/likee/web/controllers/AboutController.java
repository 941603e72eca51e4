/*
 * Serves GET /about.do. It marks the active page, lets the login facade act on an empty session,
 * and sends the user to the initial-database error view when that check is true. Otherwise it
 * copies two info maps from the about facade into the model as individual attributes, adds a
 * loggedIn flag and renders the "about" view.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.AboutFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.services.Utils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class AboutController {
	@Autowired
	private AboutFacade aboutLogic;
	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;
	@Autowired
	private LoginFacade loginLogic;
	
	private static final String LOGGED_IN = "loggedIn";
	
	public static final String ABOUT = "about"; 
	
	@RequestMapping(method = RequestMethod.GET, value = "/about.do")
	public String onAbout(Model m, HttpServletRequest request, HttpServletResponse response, HttpSession session) {
		Utils.setActivePageToModel(m, ABOUT);
		loginLogic.loginWhenEmptyUser(session, m);
		// Returns before any info is loaded, so the error view gets none of the database or
		// application attributes.
		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";

		// nacti info o databazi
		Map<String, String> databaseInfoMap = aboutLogic.getDatabaseInfoMap();
		// Each map key becomes a top-level model attribute. The application map is copied after
		// this one, so a key found in both ends up with the application value.
		for (String key : databaseInfoMap.keySet()) {
			m.addAttribute(key, databaseInfoMap.get(key));
		}

		// Nacti o aplikaci
		Map<String, String> applicationInfoMap = aboutLogic.getApplicationInfoMap();
		for (String key : applicationInfoMap.keySet()) {
			m.addAttribute(key, applicationInfoMap.get(key));
		}

		// Mirrors isUserLoggedIn so the view can show or hide parts that need a logged-in user.
		boolean loggedIn;
		if (loginLogic.isUserLoggedIn(session)) {
			loggedIn = true;
		} else {
			loggedIn = false;
		}
		m.addAttribute(LOGGED_IN, loggedIn);
		
		return ABOUT;
	}
}
