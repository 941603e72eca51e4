/*
 * Checks the URL form by requiring url, urlName and order. Spring's ValidationUtils rejects each
 * field that is null, empty or only whitespace, using the given error code.
 */
package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.web.commands.UrlCommand;

import org.springframework.validation.Errors;

/**
 * This class provides validation of UrlCommand.
 *
 * @see UrlCommand
 */
public class UrlValidator implements org.springframework.validation.Validator {
	
	public boolean supports(Class clazz) {
		return UrlCommand.class.isAssignableFrom(clazz);
	}

	/**
	 * @see UrlCommand
	 * @param command
	 * @param errors
	 */
	public void validate(Object command, Errors errors) {
		// The url value is only required here, not checked for format.
		org.springframework.validation.ValidationUtils.rejectIfEmptyOrWhitespace(errors, "url", "urlRequired-url");
		org.springframework.validation.ValidationUtils.rejectIfEmptyOrWhitespace(errors, "urlName", "urlRequired-urlName");
		org.springframework.validation.ValidationUtils.rejectIfEmptyOrWhitespace(errors, "order", "repRequired-order");
	}
}
