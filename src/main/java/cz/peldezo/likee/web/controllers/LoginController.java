/*
 * Handles the login page: the GET shows an empty login form unless the session already has a
 * logged-in user, and the POST validates the submitted form, passes the password through the
 * password calculator and stores the username and calculated password in the session under
 * controllerUser before redirecting to the statistics page. Both handlers first mark the login
 * page as active in the model, and the form object travels under the model name loginCommand in
 * both directions.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.PasswordCalculatorFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.web.commands.LoginCommand;
import cz.peldezo.likee.web.validation.LoginValidator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Uvodni strana.
 */
@Controller
public class LoginController {

	/**
	 * View name of the login form, also used as the active-page marker in the model.
	 */
	public static final String LOGIN = "login";

	@Autowired
	private LoginValidator loginValidator;

	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;

	@Autowired
	private PasswordCalculatorFacade passwordCalculatorLogic;

	@Autowired
	private LoginFacade loginLogic;

	/**
	 * Prihlaseni.
	 */
	@RequestMapping(value = "/login.do", method = RequestMethod.GET)
	public String onLogin(Model m, HttpServletRequest request, HttpSession session) {
		Utils.setActivePageToModel(m, LOGIN);

		// When this check is true, the error view is returned before the session is looked at, so
		// the login form is not shown.
		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";

		// Nejsme-li prihlaseni
		if (!loginLogic.isUserLoggedIn(session)) {
			LoginCommand command = new LoginCommand();
			// The key must match the @ModelAttribute name of the POST handler so the submitted
			// form binds back into a LoginCommand.
			m.addAttribute("loginCommand", command);
			return LOGIN;
		}

		return "redirect:/showStatistics.do";
	}

	@RequestMapping(value = "/login.do", method = RequestMethod.POST)
	public String onLoginSubmit(Model m, @ModelAttribute("loginCommand") LoginCommand loginCommand,
			Errors errors, HttpSession session) {
		Utils.setActivePageToModel(m, LOGIN);

		// Spustim validator
		loginValidator.validate(loginCommand, errors);

		if (errors.hasErrors()) {
			m.addAttribute("loginCommand", loginCommand);
			return LOGIN;
		}

		// Vypocitam heslo
		String password = loginCommand.getPassword();
		password = passwordCalculatorLogic.calculatePassword(password);

		// Nastavim objekt s logovacimi udaji a nastavim do session
		String username = loginCommand.getUsername();

		// A fresh command is stored rather than the bound one, so the session holds only the
		// username and the calculated password, not the typed password.
		LoginCommand loginCommandInner = new LoginCommand();
		loginCommandInner.setUsername(username);
		loginCommandInner.setPassword(password);
		session.setAttribute("controllerUser", loginCommandInner);

		// Presmeruje na statistiky
		return "redirect:/showStatistics.do";
	}

}
