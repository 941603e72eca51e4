/*
 * Checks the installation form. The database URL and username are always required, while the
 * application account fields are checked only once the user has started to fill them in.
 */
package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.web.commands.InstallCommand;

import org.springframework.validation.Errors;

/**
 * This class validates data command for installation.
 */
public class InstallValidator implements org.springframework.validation.Validator {
	
	public boolean supports(Class clazz) {
		return InstallCommand.class.isAssignableFrom(clazz);
	}

	/**
	 * @see InstallCommand
	 * @param installCommandObject
	 * @param errors
	 */
	public void validate(Object installCommandObject, Errors errors) {
		InstallCommand installCommand = (InstallCommand) installCommandObject;

		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "dbUrl", "insRequired-url");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "dbUsername", "insRequired-username");
		// A non-empty value in any of username, password or confirmation turns on both the
		// username requirement and the password pair check. A value of only whitespace also counts
		// as filled here.
		if ((installCommand.getUsername() != null && (!installCommand.getUsername().equals("")))
				|| ((installCommand.getPassword() != null) && !(installCommand.getPassword().equals("")))
				|| ((installCommand.getPasswordConfirm() != null) && !(installCommand.getPasswordConfirm().equals("")))) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "username", "insRequired-username");
			ValidationUtils.validatePassword(errors, "password",
				"passwordConfirm", "insNotEqual-passwordConfirm");
		}
	}
}
