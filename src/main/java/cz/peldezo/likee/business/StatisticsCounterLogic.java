/*
 * Counts statistics events per object and result in two time buckets, reading and writing counters
 * through the DAO. increaseCounters truncates the event time twice and calls increaseCounter for
 * each bucket. increaseCounter loads the counter for the key, creates it at 1 or adds 1, and saves
 * it through updateCounter.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.StatisticsCounterFacade;
import cz.peldezo.likee.dao.StatisticsCounterDao;
import cz.peldezo.likee.domain.StatisticsCounter;
import cz.peldezo.likee.domain.StatisticsObjectType;
import cz.peldezo.likee.domain.StatisticsPeriodType;
import cz.peldezo.likee.domain.StatisticsResult;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StatisticsCounterLogic implements StatisticsCounterFacade {
	
    private StatisticsCounterDao statisticsCounterDao;
    
    public void setStatisticsCounterDao(StatisticsCounterDao statisticsCounterDao){
    	this.statisticsCounterDao = statisticsCounterDao;
    }
    
	@Override
	public StatisticsCounter updateCounter(StatisticsCounter counter) {
		
		return (StatisticsCounter) statisticsCounterDao.update(counter);
	}

	/**
	 * The lookup key is object type, object id, period type, period time and result; the module id
	 * is not part of it. The assert checks that a found counter belongs to the same module, and
	 * runs only when assertions are enabled. New and existing counters are both saved through
	 * updateCounter.
	 */
	private void increaseCounter(StatisticsObjectType objectType, Long objectId, Long moduleId,
			  StatisticsPeriodType periodType, Date periodTime, StatisticsResult result) {
		
		StatisticsCounter counter = statisticsCounterDao.getCounterByKey(objectType, objectId, periodType, periodTime, result);
		if (counter == null) { 
			counter = new StatisticsCounter();
			counter.setObjectType(objectType);
			counter.setObjectId(objectId);
			counter.setModuleId(moduleId);
			counter.setPeriodType(periodType);
			counter.setPeriodTime(periodTime);
			counter.setResult(result);
			counter.setCount(new Long(1));
		} else {
			assert (counter.getModuleId() == null ? moduleId == null : counter.getModuleId().equals(moduleId));
			counter.setCount(counter.getCount()+1);
		}
		updateCounter(counter);
	}

	@Override
	public void increaseCounters(StatisticsObjectType objectType, Long objectId, Long moduleId, Date time,
			  StatisticsResult result) {
		// The Calendar is reused, so the order matters. An event at 14:37:12 first yields a DAY
		// counter at 14:00:00, and after the hour is cleared a MONTH counter at 00:00:00 of the
		// same day, in the default time zone.
		Calendar cal = Calendar.getInstance();
		cal.setTime(time);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		increaseCounter(objectType, objectId, moduleId, StatisticsPeriodType.DAY, cal.getTime(), result);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		increaseCounter(objectType, objectId, moduleId, StatisticsPeriodType.MONTH, cal.getTime(), result);
	}

	@Override
	public void deleteCountersByDate(int dateAgo) {
		statisticsCounterDao.deleteCounterByDate(dateAgo);		
	}
	
	@Override
	public List<StatisticsCounter> selectCounters(StatisticsPeriodType periodType, Date from, Date to, List<Long> moduleIds) {
		return statisticsCounterDao.selectCounters(periodType, from, to, moduleIds);
	}
}
