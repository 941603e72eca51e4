/*
 * Declares a single no-argument operation, getData, that returns nothing and is run only for its
 * effects.
 */
package cz.peldezo.likee.business.facade;

public interface MainLoopFacade {

	void getData();

}
