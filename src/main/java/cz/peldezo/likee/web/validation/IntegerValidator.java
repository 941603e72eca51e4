/*
 * Checks that a String or Integer is a decimal whole number within the inclusive range given to
 * the constructor.
 */
package cz.peldezo.likee.web.validation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class implement methods for integer validation.
 */
public class IntegerValidator implements Validator {
	
	private int minValue;
	
	private int maxValue;

	public IntegerValidator(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	public boolean supports(Class target) {
		return String.class.isAssignableFrom(target) ||
			Integer.class.isAssignableFrom(target);
	}

	public boolean validate(Object target) {
		if ((target == null) || !supports(target.getClass())) {
			return false;
		}
	
		// Only digits are allowed, so a sign fails: the Integer -5 becomes "-5" and is rejected.
		// The pattern also accepts "", which then fails in the parse below.
		Pattern pattern = Pattern.compile("[0-9]*");
		String targetString = null;

		if (target instanceof String) {
			targetString = (String)target;
		} else if (target instanceof Integer) {
			targetString = ((Integer)target).toString();
		}

		Matcher matcher = pattern.matcher(targetString);
		boolean matches = matcher.matches();

		// check min and max value
		if (matches) {
			try {
				Integer number = new Integer(targetString);
				if (number < minValue || number > maxValue) {
					matches = false;
				}
			} catch (NumberFormatException ex) {
				// Reached for "" and for digit strings too large for an int, such as
				// "99999999999". Both are invalid.
				matches = false;
			}
		}

		return matches;
	}

}
