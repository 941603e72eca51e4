package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.StopWatchFacade;

/**
 * Stop-watch measuring the time between start and stop.
 * While running, the elapsed time is measured up to now.
 */
public class StopWatchLogic implements StopWatchFacade {

    /** Time of the last start in milliseconds */
    private long startTime = 0;
    /** Time of the last stop in milliseconds */
    private long stopTime = 0;
    /** Is the stop-watch running */
    private boolean running = false;

    /**
     * Starts (and resets) the stop-watch.
     */
    public void start() {
        this.startTime = System.currentTimeMillis();
        this.running = true;
    }

    /**
     * Stops the stop-watch.
     */
    public void stop() {
        this.stopTime = System.currentTimeMillis();
        this.running = false;
    }

    /**
     * Returns the elapsed time in milliseconds.
     * @return elapsed time in milliseconds.
     */
    public long getElapsedTime() {
        if (running) {
            return System.currentTimeMillis() - startTime;
        }
        return stopTime - startTime;
    }

    /**
     * Returns the elapsed time in seconds.
     * @return elapsed time in seconds.
     */
    public long getElapsedTimeSecs() {
        return getElapsedTime() / 1000;
    }
}
