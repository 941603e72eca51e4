/*
 * Signals that a requested module is missing, carrying only a message.
 */
package cz.peldezo.likee.business;

public class ModuleNotFoundException extends DomainObjectNotFoundException {

	public ModuleNotFoundException(String message) {
		super(message);
	}

}
