/*
 * Reads and prunes LogCheckLoop records through Hibernate. The range query builds HQL text and a
 * positional value array side by side, so placeholders and values must stay in the same order.
 * getFirstRecord reads through the current session and reports its duration to
 * logLongDaoOperation.
 */
package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.LogCheckLoopDao;
import cz.peldezo.likee.domain.LogCheckLoop;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;

/**
 *
 * Hibernate implementation of {@link cz.peldezo.likee.dao.LogCheckLoopDao}.
 *
 */
public class HibernateLogCheckLoopDao extends HibernateAbstractDao implements LogCheckLoopDao {

    /**
     * Deletes all {@link cz.peldezo.likee.domain.LogCheckLoop} entities older than date specified by parameter
     * in months.
     *
     * @param dateAgo to compute date which is a threshold for deleting data
     * (older than threshold)
     */
    public void deleteLogCheckLoopByDate(int dateAgo) {

        final Calendar cal = Calendar.getInstance();
        cal.setLenient(true);

        cal.setTime(new Date());
        // With dateAgo 3 on 31 May the cutoff is the last day of February at the current time,
        // since Calendar.add clamps the day; strictly older rows are deleted.
        cal.add(Calendar.MONTH, -dateAgo);

        Date date = cal.getTime();

        getHibernateTemplate().bulkUpdate("delete from LogCheckLoop logCheckLoop where logCheckLoop.dateTime < ?", date);
    }

    public List<LogCheckLoop> getLogCheckLoopsByDateAndModuleIds(Date dateFrom, Date dateTo, List<Long> moduleIds, boolean reversDateOrder) {
        Object[] values;

        // Two slots for the date bounds plus one per module id; null or empty moduleIds means no
        // module restriction.
        if (moduleIds != null && moduleIds.size() > 0) {
            values = new Object[moduleIds.size() + 2];
        } else {
            values = new Object[2];
        }
        values[0] = dateFrom;
        values[1] = dateTo;
        // The range is from inclusive and to exclusive; distinct drops the repeated roots that the
        // join fetches can yield.
        StringBuffer querySB = new StringBuffer("select distinct logCheckLoop from LogCheckLoop logCheckLoop "
                + "left outer join fetch logCheckLoop.logUrl logUrl left outer join fetch logUrl.logPattern "
                + "where logCheckLoop.dateTime >= ? and logCheckLoop.dateTime < ? ");
        if (moduleIds != null && moduleIds.size() > 0) {
            querySB.append("and (");
            boolean first = true;
            // For ids [4, 7] this appends "and (logUrl.moduleId = ? or logUrl.moduleId = ? ) " and
            // fills values as {dateFrom, dateTo, 4, 7}.
            for (int i = 0; i < moduleIds.size(); i++) {
                if (first) {
                    first = false;
                } else {
                    querySB.append("or ");
                }
                querySB.append("logUrl.moduleId = ? ");

                values[i + 2] = moduleIds.get(i);
            }
            querySB.append(") ");
        }
        querySB.append("order by logCheckLoop.dateTime");
        if (reversDateOrder) {
            querySB.append(" desc");
        }

        return find(querySB.toString(), values);
    }

    public Date getFirstRecord() {
        long begin_time = System.currentTimeMillis();
        String queryString = null;
        try {
            // Ascending date order with one result gives the oldest record; null is returned when
            // there are no records.
            queryString = "select logCheckLoop from LogCheckLoop logCheckLoop order by logCheckLoop.dateTime";
            Query query = getSession(false).createQuery(queryString);
            query.setMaxResults(1);
            if (query.list() != null && query.list().size() > 0) {
                return ((LogCheckLoop) query.list().get(0)).getDateTime();
            } else {
                return null;
            }
        } finally {
            logLongDaoOperation(begin_time, "getFirstRecord", queryString);
        }
    }
}
