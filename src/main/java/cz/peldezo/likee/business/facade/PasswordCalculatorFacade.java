/*
 * Declares one method turning a plain password string into a computed password string.
 */
package cz.peldezo.likee.business.facade;

public interface PasswordCalculatorFacade {

	String calculatePassword(String plainPassword);

}
