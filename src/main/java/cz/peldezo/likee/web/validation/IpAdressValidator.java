package cz.peldezo.likee.web.validation;

/**
 * This class implement ip addres validator.
 */
public class IpAdressValidator extends RegexValidator {

	public IpAdressValidator() {
		// Four dotted digit groups and a required colon, with optional port digits.
		super("([0-9]{1,3}\\.){3}[0-9]{1,3}[:]\\d*");
	}
}
