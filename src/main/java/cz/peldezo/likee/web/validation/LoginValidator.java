/*
 * Checks a login attempt. The entered password is hashed by the PasswordCalculatorFacade, and the
 * username is passed with that hash to the LoginFacade, so the plain password never reaches the
 * login check.
 */
package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.PasswordCalculatorFacade;
import cz.peldezo.likee.web.commands.LoginCommand;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;

/**
 * This validator check if is  username and password correct.
 */
public class LoginValidator implements org.springframework.validation.Validator {

	@Autowired
	private LoginFacade loginLogic;

	@Autowired
	private PasswordCalculatorFacade passwordCalculatorLogic;

	public boolean supports(Class clazz) {
		return LoginCommand.class.isAssignableFrom(clazz);
	}

	/**
	 * @see LoginCommand
	 * @param loginCommandObject
	 * @param errors
	 */
	public void validate(Object loginCommandObject, Errors errors) {
		LoginCommand loginCommand = (LoginCommand) loginCommandObject;

		if (!loginLogic.validate(loginCommand.getUsername(), passwordCalculatorLogic.calculatePassword(loginCommand.getPassword()))) {
			// A failed login is reported on the password field only, whichever of the two values
			// was wrong.
			errors.rejectValue("password", "login-error");
		}
	}
}
