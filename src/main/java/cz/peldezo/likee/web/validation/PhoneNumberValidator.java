package cz.peldezo.likee.web.validation;

/**
 * This class implement methods with phone number validator.
 */
public class PhoneNumberValidator extends RegexValidator {

	public PhoneNumberValidator() {
		// A plus sign followed by twelve or more digits.
		super("\\+[0-9]{12,}");
	}

}
