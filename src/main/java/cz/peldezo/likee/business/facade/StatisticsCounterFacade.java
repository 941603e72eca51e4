package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.StatisticsCounter;
import cz.peldezo.likee.domain.StatisticsObjectType;
import cz.peldezo.likee.domain.StatisticsPeriodType;
import cz.peldezo.likee.domain.StatisticsResult;

import java.util.Date;
import java.util.List;

/**
 * selectCounters uses a half-open interval: from is included and to is excluded. A range from
 * midnight of one day to midnight of the next therefore covers exactly that day. Adjacent ranges
 * can share a boundary without double counting. Null or empty moduleIds means all modules.
 * increaseCounters creates a missing counter, so callers need not check first.
 */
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

	/**
	 * Snippet selects counters of the specified period type in the time interval for the specified modules.
	 * 
	 * @param periodType type of period of counters
	 * @param from start of the time interval (inclusive)
	 * @param to end of the time interval (exclusive)
	 * @param moduleIds IDs of modules, all modules if null or empty
	 * @return list of counters
	 */
	List<StatisticsCounter> selectCounters(StatisticsPeriodType periodType, Date from, Date to, List<Long> moduleIds);

}
