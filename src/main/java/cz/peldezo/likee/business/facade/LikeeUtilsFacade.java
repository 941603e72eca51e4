/*
 * Declares a boolean database-connection check and a string identifier lookup.
 */
package cz.peldezo.likee.business.facade;

public interface LikeeUtilsFacade {

	boolean isConnectedToInitialDatabase();

	String getLikeeIdentifier();

}
