/*
 * Checks the reporter form: name and order must be filled, and the mobile number and e-mail are
 * passed to format checks.
 */
package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.web.commands.ReporterCommand;

import org.springframework.validation.Errors;

/**
 * This class validates data command for reporters.
 */
public class ReporterValidator implements org.springframework.validation.Validator {
	
	public boolean supports(Class clazz) {
		return ReporterCommand.class.isAssignableFrom(clazz);
	}

	/**
	 * @see ReporterCommand
	 * @param command
	 * @param errors
	 */
	public void validate(Object command, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "repRequired-name");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "order", "repRequired-order");
		// The phone format check reports under the code "repRequired-mobile", which belongs to the
		// code family used for required fields.
		ValidationUtils.validatePhoneNumber(errors, "mobile", "repRequired-mobile");

		ValidationUtils.validateEmail(errors, "email", "repEdit-emailFormat");
	}
}
