/*
 * Checks the module form: name and order must be filled, and a report must be selected.
 */
package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.web.commands.ModuleCommand;

import org.springframework.validation.Errors;

/**
 * This class validates data command for modules.
 */
public class ModuleValidator implements org.springframework.validation.Validator {
	
	public boolean supports(Class clazz) {
		return ModuleCommand.class.isAssignableFrom(clazz);
	}

	/**
	 * @see ModuleCommand
	 * @param command
	 * @param errors
	 */
	public void validate(Object command, Errors errors) {
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "repRequired-name");
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "order", "repRequired-order");

		ModuleCommand c = (ModuleCommand)command;
		// The report is an object reference, not text, so it is tested for null directly. A
		// missing report is recorded under the report field.
		if (c.getReport() == null) {
			errors.rejectValue("report", "mod-error");
		}
	}
}
