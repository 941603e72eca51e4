/*
 * Reports whether a string is a well-formed cron expression by handing it to a Quartz CronTrigger
 * and treating a ParseException as invalid.
 */
package cz.peldezo.likee.web.validation;

import java.text.ParseException;

import org.quartz.CronTrigger;

/**
 * This class implement methods for cron expression validator.
 */
public class CronExpressionValidator implements Validator {
	public boolean supports(Class target) {
		return String.class.isAssignableFrom(target);
	}
	
	public boolean validate(Object target) {
		// A null or non-String target counts as invalid rather than raising an error.
		if ((target == null) || !supports(target.getClass())) {
			return false;
		}
		if(target instanceof String) {
			String cronExpression = (String)target;
			CronTrigger cronTrigger = new CronTrigger();
			try {
				cronTrigger.setCronExpression(cronExpression);
			} catch (ParseException ex) {
				return false;
			}
		}
		else {
			return false;
		}
		return true;
	}
}
