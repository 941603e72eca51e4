package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.business.services.ExportTools;
import cz.peldezo.likee.web.commands.AbstractTimeFilterCommand;

import java.text.DateFormat;
import java.text.ParsePosition;

import org.springframework.validation.Errors;

/**
 * This class validates the time range of commands with a time filter.
 *
 * @see AbstractTimeFilterCommand
 */
public class TimeFilterValidator implements org.springframework.validation.Validator {

	public boolean supports(Class clazz) {
		return AbstractTimeFilterCommand.class.isAssignableFrom(clazz);
	}

	/**
	 * @see AbstractTimeFilterCommand
	 * @param command
	 * @param errors
	 */
	public void validate(Object command, Errors errors) {
		AbstractTimeFilterCommand timeFilterCommand = (AbstractTimeFilterCommand) command;
		String range = timeFilterCommand.getRange();

		if ("D".equals(range)) {
			if (!isDate(ExportTools.getDateFormatter(), timeFilterCommand.getDayString())) {
				errors.rejectValue("dayString", "timeFilterError-dayString-format");
			}
		} else if ("W".equals(range)) {
			// the week is read with the day format (StatisticsCommand.setupFilter())
			if (!isDate(ExportTools.getDateFormatter(), timeFilterCommand.getWeekString())) {
				errors.rejectValue("weekString", "timeFilterError-weekString-format");
			}
		} else if ("M".equals(range)) {
			if (!isDate(ExportTools.getMonthFormatter(), timeFilterCommand.getMonthString())) {
				errors.rejectValue("monthString", "timeFilterError-monthString-format");
			}
		} else {
			errors.rejectValue("range", "timeFilterError-range");
		}
	}

	/**
	 * @return true if the whole text is a date in the format
	 */
	private boolean isDate(DateFormat format, String text) {
		if (text == null) {
			return false;
		}
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		return format.parse(text, position) != null && position.getIndex() == text.length();
	}
}
