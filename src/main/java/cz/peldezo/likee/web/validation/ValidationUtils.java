package cz.peldezo.likee.web.validation;

import org.springframework.validation.Errors;

/**
 * This class adds validations of field formats to the Spring ValidationUtils.
 * Each method rejects the field with the error code when its value is not valid.
 */
public abstract class ValidationUtils extends org.springframework.validation.ValidationUtils {

	/** Regular expression of an e-mail address */
	private static final String EMAIL_REGEX = "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}";

	/**
	 * Rejects the field when it is not an integer between min and max (both included).
	 */
	public static void validateInteger(Errors errors, int min, int max, String field, String errorCode) {
		validate(new IntegerValidator(min, max), errors, field, errorCode);
	}

	/**
	 * Rejects the field when it is not a cron expression.
	 */
	public static void validateCronExpression(Errors errors, String field, String errorCode) {
		validate(new CronExpressionValidator(), errors, field, errorCode);
	}

	/**
	 * Rejects the field when it is not an ip address with port.
	 */
	public static void validateIpAdress(Errors errors, String field, String errorCode) {
		validate(new IpAdressValidator(), errors, field, errorCode);
	}

	/**
	 * Rejects the field when it is not a phone number.
	 */
	public static void validatePhoneNumber(Errors errors, String field, String errorCode) {
		validate(new PhoneNumberValidator(), errors, field, errorCode);
	}

	/**
	 * Rejects the field when it is not an e-mail address.
	 */
	public static void validateEmail(Errors errors, String field, String errorCode) {
		validate(new RegexValidator(EMAIL_REGEX), errors, field, errorCode);
	}

	/**
	 * Rejects the confirmation field when it differs from the password field.
	 */
	public static void validatePassword(Errors errors, String passwordField, String confirmField, String errorCode) {
		Object password = errors.getFieldValue(passwordField);
		Object passwordConfirm = errors.getFieldValue(confirmField);
		if (password == null ? passwordConfirm != null : !password.equals(passwordConfirm)) {
			errors.rejectValue(confirmField, errorCode);
		}
	}

	private static void validate(Validator validator, Errors errors, String field, String errorCode) {
		if (!validator.validate(errors.getFieldValue(field))) {
			errors.rejectValue(field, errorCode);
		}
	}
}
