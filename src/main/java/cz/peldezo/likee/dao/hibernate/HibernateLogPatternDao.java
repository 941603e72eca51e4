package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.LogPatternDao;
import cz.peldezo.likee.domain.LogPattern;
import cz.peldezo.likee.domain.LogUrl;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;

/**
 *
 * Hibernate implementation of {@link cz.peldezo.likee.dao.LogPatternDao}.
 *
 */
public class HibernateLogPatternDao extends HibernateAbstractDao implements LogPatternDao {

    /**
     * Returns the newest size patterns by descending logPatternId. Elapsed time is logged in
     * finally, even on failure.
     */
    public List<LogPattern> getLogPatternBySize(int size) {
        long begin_time = System.currentTimeMillis();
        String queryString = null;
        try {
            queryString = "select logPattern from LogPattern logPattern order by logPatternId desc";
            Query query = getSession(false).createQuery(queryString);
            query.setMaxResults(size);

            return query.list();
        } finally {
            logLongDaoOperation(begin_time, "getLogPatternBySize()", queryString);
        }
    }

    /**
     * Deletes all {@link cz.peldezo.likee.domain.LogPattern} entities older than date specified by parameter
     * in months.
     *
     * @param dateAgo to compute date which is a threshold for deleting data
     * (older than threshold)
     */
    public void deleteLogPatternByDate(int dateAgo) {

        final Calendar cal = Calendar.getInstance();
        cal.setLenient(true);

        cal.setTime(new Date());
        // dateAgo counts months. Month-end days are clamped, so going back from the 31st can land
        // on the 30th.
        cal.add(Calendar.MONTH, -dateAgo);

        Date date = cal.getTime();

        // Bulk delete bypasses the session, so loaded LogPattern objects stay there.
        getHibernateTemplate().bulkUpdate("delete from LogPattern logPattern where logPattern.dateTime < ?", date);
    }

    /**
     * find returns a raw List, hence the unchecked conversion.
     */
    @SuppressWarnings("unchecked")
    public List<LogPattern> getLogPatternForLogUrl(LogUrl logUrl) {
        return find("select logPattern from LogPattern logPattern where logPattern.logUrl = ?", logUrl);
    }
}
