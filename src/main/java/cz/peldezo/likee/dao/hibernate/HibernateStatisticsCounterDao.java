/*
 * Reads and deletes StatisticsCounter rows, each identified by object type, object id, period
 * type, period time and result. Lookups by full key, range selects with an optional module filter,
 * a month-based purge and an earliest-period query all run as HQL; getFirstRecord also times
 * itself and reports through logLongDaoOperation.
 */
package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.StatisticsCounterDao;
import cz.peldezo.likee.domain.StatisticsCounter;
import cz.peldezo.likee.domain.StatisticsObjectType;
import cz.peldezo.likee.domain.StatisticsPeriodType;
import cz.peldezo.likee.domain.StatisticsResult;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;

public class HibernateStatisticsCounterDao extends HibernateAbstractDao implements StatisticsCounterDao {

	public StatisticsCounter getCounterByKey(StatisticsObjectType objectType, Long objectId, StatisticsPeriodType periodType, Date periodTime, StatisticsResult result) {
		List data = find("select statisticsCounter from StatisticsCounter statisticsCounter " + 
			"where statisticsCounter.objectType = ? and statisticsCounter.objectId = ? and statisticsCounter.periodType = ? and " +
			"statisticsCounter.periodTime = ? and statisticsCounter.result = ? ",
			new Object[] { objectType, objectId, periodType, periodTime, result });
		// At most one counter may exist per full key; this check runs only with assertions
		// enabled, otherwise the first match is returned.
		assert data.size() <= 1;
		if (data.size() > 0) {
			return (StatisticsCounter)data.get(0);
		} else {
			return null;
		}
	}
	
	public void deleteCounterByDate(int dateAgo) {
		Calendar cal = Calendar.getInstance();
		cal.setLenient(true);
		cal.setTime(new Date()); 
		// dateAgo counts months: with 3, the cutoff is three months before now, and counters whose
		// periodTime is earlier are deleted.
		cal.add(Calendar.MONTH, -dateAgo);
		Date date = cal.getTime();

		getHibernateTemplate().bulkUpdate("delete from StatisticsCounter statisticsCounter " + "where statisticsCounter.periodTime < ?", date);
	}

	public List<StatisticsCounter> selectCounters(StatisticsPeriodType periodType, Date from, Date to, List<Long> moduleIds) {
		StringBuffer query = new StringBuffer("select statisticsCounter from StatisticsCounter statisticsCounter " + 
			"where statisticsCounter.periodType = ? and statisticsCounter.periodTime >= ? and statisticsCounter.periodTime < ? ");
		// A null or empty moduleIds list adds no module filter; ids [3, 7] append "and
		// statisticsCounter.moduleId in (3,7) ".
		if (moduleIds != null && moduleIds.size() > 0) {
			query.append("and statisticsCounter.moduleId in (");
			boolean first = true;
			for (int i = 0; i < moduleIds.size(); i++) {
				if (first) {
					first = false;
				} else {
					query.append(",");
				}
				query.append(moduleIds.get(i));
			}
			query.append(") ");
		}
		// Only the three ? placeholders are bound; to is exclusive, so the window is [from, to).
		return find(query.toString(), new Object[] { periodType, from, to });	
	}

	public Date getFirstRecord() {
		long begin_time = System.currentTimeMillis();
		String queryString = null;
		try {
			queryString = "select statisticsCounter from StatisticsCounter statisticsCounter order by statisticsCounter.periodTime";
			Query query = getSession(false).createQuery(queryString);
			// Ascending order by periodTime with one row kept gives the earliest period time, or
			// null when no counters exist.
			query.setMaxResults(1);
			if (query.list() != null && query.list().size() > 0) {
				return ((StatisticsCounter)query.list().get(0)).getPeriodTime();
			} else {
				return null;
			}
		} finally {
			// Runs in finally, so the elapsed time is reported even when the query throws.
			logLongDaoOperation(begin_time, "getFirstRecord", queryString);
		}
	}

}
