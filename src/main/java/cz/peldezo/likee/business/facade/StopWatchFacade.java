/*
 * Declares start and stop calls plus two elapsed-time readings as long values, one in seconds.
 */
package cz.peldezo.likee.business.facade;

public interface StopWatchFacade {

	void start();

	void stop();

	long getElapsedTimeSecs();

	long getElapsedTime();
}
