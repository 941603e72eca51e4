/*
 * Checks a change to the administrator account. The old password typed into the form is hashed
 * with the PasswordCalculatorFacade and compared with the stored hash from the ConfigFacade. Only
 * a match lets the new username and password be checked.
 */
package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.PasswordCalculatorFacade;
import cz.peldezo.likee.web.commands.UserDetailsCommand;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;

/**
 * This class provides validation of UserDetailsCommand.
 * 
 * @see cz.peldezo.likee.web.commands.UserDetailsCommand
 */
public class UserDetailsValidator implements org.springframework.validation.Validator {

	@Autowired
	private PasswordCalculatorFacade passwordCalculatorLogic;

	@Autowired
	private ConfigFacade configLogic;

	public boolean supports(Class clazz) {
		return UserDetailsCommand.class.isAssignableFrom(clazz);
	}

	/**
	 * @see UserDetailsCommand
	 * @param command
	 * @param errors
	 */
	public void validate(Object command, Errors errors) {
		UserDetailsCommand userDetailsCommand = (UserDetailsCommand) command;
		String hashPswFromDb = configLogic.getPropertyPassword();
		String hashOldPswFromCommand = passwordCalculatorLogic.calculatePassword(userDetailsCommand.getOldPassword());

		// On a match, the rules follow the installation form: any non-empty username, password or
		// confirmation requires a username and runs the password pair check. Leaving all three
		// empty is accepted.
		if (hashPswFromDb.equals(hashOldPswFromCommand)) {
			//if admin want to change username or password
			if (((userDetailsCommand.getUsername() != null) && !userDetailsCommand.getUsername().equals(""))
					|| ((userDetailsCommand.getPassword() != null) && !userDetailsCommand.getPassword().equals(""))
					|| ((userDetailsCommand.getPasswordConfirm() != null) && !userDetailsCommand.getPasswordConfirm().equals(""))) {
				ValidationUtils.rejectIfEmptyOrWhitespace(errors, "username", "insRequired-username");
				ValidationUtils.validatePassword(errors, "password",
						"passwordConfirm", "insNotEqual-passwordConfirm");
			}
		}
		else {
			// A wrong old password is the only error reported, because the other fields are
			// skipped.
			errors.rejectValue("oldPassword", "conEdit-oldPassword");
		}
	}

}
