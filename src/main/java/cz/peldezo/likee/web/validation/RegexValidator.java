/*
 * Accepts a value only when it is a String that the compiled pattern matches in full.
 */
package cz.peldezo.likee.web.validation;

import java.util.regex.Pattern;

/**
 * This class implement validator of strings matching a regular expression.
 */
public class RegexValidator implements Validator {

	private Pattern pattern;

	/**
	 * The regex is compiled once, so an invalid expression throws PatternSyntaxException here
	 * rather than during validation.
	 */
	public RegexValidator(String regex) {
		this.pattern = Pattern.compile(regex);
	}

	public boolean supports(Class target) {
		return String.class.isAssignableFrom(target);
	}

	public boolean validate(Object target) {
		if ((target == null) || !supports(target.getClass())) {
			return false;
		}
		return pattern.matcher((String)target).matches();
	}
}
