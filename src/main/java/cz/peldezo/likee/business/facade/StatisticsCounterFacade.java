package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.StatisticsCounter;
import cz.peldezo.likee.domain.StatisticsObjectType;
import cz.peldezo.likee.domain.StatisticsResult;

import java.util.Date;

public interface StatisticsCounterFacade {

	void deleteCountersByDate(int days);

	StatisticsCounter updateCounter(StatisticsCounter counter);

	/**
	 * Snippet increases or adds counter if not present for the specified module or url or pattern.
	 * 
	 * @param objectType type of object
	 * @param id object ID
	 * @param parentID parent object ID
	 * @param date counters date
	 * @param result add success or error result to counters
	 */
	void increaseCounters(StatisticsObjectType objectType, Long id, Long parentID, Date date,
			StatisticsResult result);

}
