/*
 * Checks a submitted configuration form, using a short rule set in demo mode and a full one
 * otherwise. The demo flag is read from the ConfigFacade on every call, so the rule set follows
 * the current setting. Each check is handed to ValidationUtils with a field name and an error
 * code, and the results collect on the shared Errors object.
 */
package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.web.commands.ConfigCommand;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;

/**
 * This class validate config command.
 * 
 * @see cz.peldezo.likee.web.commands.ConfigCommand
 */
public class ConfigValidator implements org.springframework.validation.Validator {

	@Autowired
	private ConfigFacade configLogic;

	public boolean supports(Class clazz) {
		return ConfigCommand.class.isAssignableFrom(clazz);
	}
	
	@SuppressWarnings("deprecation")
	public void validate(Object command, Errors errors) {
		// Only the exact string "true" selects demo mode. In that mode only sampleTime is checked,
		// with a lower bound of 60000.
		if ("true".equals(configLogic.getDemo())) {	
			ValidationUtils.validateInteger(errors, 60000,
					Integer.MAX_VALUE, "sampleTime", "conError-sampleTime-minDemo");
			
		}
		else {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "sampleTime",
					"conRequired-sampleTime");
			ValidationUtils.validateInteger(errors, 1,
					Integer.MAX_VALUE, "sampleTime", "conError-sampleTime-outOfRange");
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "urlCall",
					"conRequired-urlCall");
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "patternCall",
					"conRequired-patternCall");
			
			ValidationUtils.validateInteger(errors, 0,
					Integer.MAX_VALUE, "urlCall", "conError-urlCall-outOfRange");
			ValidationUtils.validateInteger(errors, 0,
					Integer.MAX_VALUE, "patternCall", "conError-patternCall-outOfRange");
			ValidationUtils.validateInteger(errors, 0,
					Integer.MAX_VALUE, "deleteLog", "conError-deleteLog-outOfRange");

			// dailyReport is checked as a cron expression, not as a number.
			ValidationUtils.validateCronExpression(errors,
					"dailyReport", "conError-dailyReport-notCronString");
			

			ValidationUtils.validateInteger(errors, 1,
					Integer.MAX_VALUE, "mailPeriod", "conError-mailPeriod-outOfRange");
		}

	}


}
