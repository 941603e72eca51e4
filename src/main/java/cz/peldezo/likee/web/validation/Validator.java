package cz.peldezo.likee.web.validation;

/**
 * This interface offers methods needed for class field validation.
 */
public interface Validator {
	/**
	 * Method returns true if validator supports given class.
	 * @param target
	 * @return boolean (if validator supports given class, return true)
	 */
	public boolean supports(Class target);

	/**
	 * Method validate target object and return boolean if object is valid or not.
	 * @param target
	 * @return boolean (if target object is valid, true)
	 */
	public boolean validate(Object target);
}
