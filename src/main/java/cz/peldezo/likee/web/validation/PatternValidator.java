/*
 * Checks the pattern form by requiring regExp, order and name. Spring's ValidationUtils rejects a
 * field that is null, empty or only whitespace.
 */
package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.web.commands.PatternCommand;

import org.springframework.validation.Errors;

/**
 * This class validates data command for patterns.
 */
public class PatternValidator implements org.springframework.validation.Validator {
	
	public boolean supports(Class clazz) {
		return PatternCommand.class.isAssignableFrom(clazz);
	}

	/**
	 * @see PatternCommand
	 * @param command
	 * @param errors
	 */
	public void validate(Object command, Errors errors) {
		// The regular expression itself is not compiled here, so any non-blank text passes.
		org.springframework.validation.ValidationUtils.rejectIfEmptyOrWhitespace(errors, "regExp", "patternRequired-regExp");
		org.springframework.validation.ValidationUtils.rejectIfEmptyOrWhitespace(errors, "order", "repRequired-order");
		org.springframework.validation.ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "patternRequired-name");
	}
}
