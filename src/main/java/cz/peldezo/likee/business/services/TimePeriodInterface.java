package cz.peldezo.likee.business.services;

import java.util.Date;

/**
 * Source of data over a time period.
 */
public interface TimePeriodInterface {

    /**
     * Returns the earliest time for which data exist.
     * @return the earliest time with data or null if there are no data.
     */
    Date getMinTime();
}
