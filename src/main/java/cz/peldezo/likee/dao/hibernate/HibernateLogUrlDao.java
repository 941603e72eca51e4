/*
 * Queries, filters, exports and prunes LogUrl check records through Hibernate. For paged listing
 * it hands filter and pager to the inherited find and overrides the base select, the filter clause
 * and the export conversion. The filter clause uses named parameters built from a
 * LogUrlRecordFilter. The other methods run fixed HQL with positional parameters: unsent-email
 * lookups, per-module statistics counted or summed since a start date, per-period breakdowns of
 * one module grouped by date parts chosen from the period, month-based deletion and the earliest
 * record date.
 */
package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.LogUrlDao;
import cz.peldezo.likee.dao.filter.LogUrlPeriod;
import cz.peldezo.likee.dao.filter.LogUrlRecordFilter;
import cz.peldezo.likee.dao.filter.StatisticsFilter;
import cz.peldezo.likee.dao.query.AppliedFilter;
import cz.peldezo.likee.dao.query.Filter;
import cz.peldezo.likee.dao.query.Pager;
import cz.peldezo.likee.dao.query.Result;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

/**
 *
 * Hibernate implementation of {@link cz.peldezo.likee.dao.LogUrlDao}.
 *
 */
public class HibernateLogUrlDao extends HibernateAbstractDao implements LogUrlDao {

    /**
     * Values of the filter's urlError that pick the error or the warning-and-error condition in
     * applyFilter; other values add no status condition.
     */
    static final int FIND_PATTERN_ERROR = 0;
    static final int FIND_PATTERN_WARNING = 1;
    /**
     * A moduleId of zero in the record filter means all modules.
     */
    static final int MODULE_ZERO = 0;

    public Result getLogUrlRecords(Filter filter, Pager pager) {
        return find(true, new String[]{}, filter, pager);
    }

    /**
     * Carries no where clause, since the text built by applyFilter starts with its own where.
     */
    @Override
    protected String getBasicQuery() {
        return "select logUrl from LogUrl logUrl";
    }

    @Override
    protected AppliedFilter applyFilter(Filter filter) {
        // Any filter other than a LogUrlRecordFilter yields an empty clause and no parameters.
        StringBuffer queryBuffer = new StringBuffer();
        Map<String, Object> filterParameters = new HashMap<String, Object>();

        if (filter instanceof LogUrlRecordFilter) {

            // The always-true start lets each optional condition below be appended with a leading
            // and.
            queryBuffer.append("where (1=1)");

            Date dateFrom = ((LogUrlRecordFilter) filter).getDateFrom();
            if (dateFrom != null) {
                // Both date bounds are inclusive and each applies only when set; parameters are
                // named, so the map order does not matter.
                queryBuffer.append(" and (dateTime >= :parDateFrom)");
                filterParameters.put("parDateFrom", dateFrom);
            }

            Date dateTo = ((LogUrlRecordFilter) filter).getDateTo();
            if (dateTo != null) {
                queryBuffer.append(" and (dateTime <= :parDateTo)");
                filterParameters.put("parDateTo", dateTo);
            }

            Long moduleId = ((LogUrlRecordFilter) filter).getModuleId();
            // Null and zero both skip the module condition.
            if (moduleId != null && moduleId != MODULE_ZERO) {
                queryBuffer.append(" and (moduleId = :module)");
                filterParameters.put("module", moduleId);
            }

            Integer urlError = ((LogUrlRecordFilter) filter).getUrlError();
            // Reads as (urlStatus false and severity ERROR) or findErrorPattern above 0, since and
            // binds tighter than or: a failed check with ERROR severity or any error pattern hit
            // matches.
            if (urlError == FIND_PATTERN_ERROR) {
                queryBuffer.append(" and ((urlStatus = :urlStatus)");
                filterParameters.put("urlStatus", false);
                queryBuffer.append(" and (severity = :severity)");
                filterParameters.put("severity", UrlAndPatternSeverity.ERROR);
                queryBuffer.append("or");
                queryBuffer.append("(findErrorPattern > :findErrorPattern))");
                filterParameters.put("findErrorPattern", 0);
            }
            // Matches a failed check, any warning pattern hit or any error pattern hit, whatever
            // the severity.
            if (urlError == FIND_PATTERN_WARNING) {
                queryBuffer.append(" and ((urlStatus = :urlStatus)");
                filterParameters.put("urlStatus", false);
                queryBuffer.append("or");
                queryBuffer.append("(findWarningPattern > :findWarningPattern)");
                filterParameters.put("findWarningPattern", 0);
                queryBuffer.append("or");
                queryBuffer.append("(findErrorPattern > :findErrorPattern))");
                filterParameters.put("findErrorPattern", 0);
            }
        }
        return new AppliedFilter(queryBuffer.toString(), filterParameters);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List toExport(List daoQueryResult) {
        ArrayList exportList = new ArrayList();

        for (LogUrl logUrl : (List<LogUrl>) daoQueryResult) {
            exportList.add(logUrl.toExport());
        }
        return exportList;
    }

    public List<LogUrl> getLogUrlsBySize(int size) {
        long begin_time = System.currentTimeMillis();
        String queryString = null;
        try {
            // Newest first by id, cut to size rows; logLongDaoOperation runs in finally, so timing
            // is reported even when the query throws.
            queryString = "select logUrl from LogUrl logUrl order by logUrlId desc";
            Query query = getSession(false).createQuery(queryString);
            query.setMaxResults(size);

            return query.list();
        } finally {
            logLongDaoOperation(begin_time, "getLogUrlBySize", queryString);
        }
    }

    /**
     * Deletes all {@link cz.peldezo.likee.domain.LogUrl} entities older than date specified by parameter
     * in months.
     *
     * @param dateAgo to compute date which is a threshold for deleting data
     * (older than threshold)
     */
    public void deleteLogUrlByDate(int dateAgo) {

        // Cutoff is now minus dateAgo months, e.g. dateAgo 1 on 31 March gives the last day of
        // February at the current time; strictly older rows are bulk-deleted.
        final Calendar cal = Calendar.getInstance();
        cal.setLenient(true);

        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -dateAgo);

        Date date = cal.getTime();

        getHibernateTemplate().bulkUpdate("delete from LogUrl logUrl where logUrl.dateTime < ?", date);
    }

    public List<LogUrl> getNotSentEmailLogUrls() {
        return find("select logUrl from LogUrl logUrl where logUrl.emailSend = false");
    }

    /**
     * One row per urlId and moduleId pair among unsent failed checks, holding urlId, moduleId and
     * the number of such records; the overload below returns the records for one urlId.
     */
    public List<Object[]> getNotSentEmailLogUrlsBadUrl() {
        return find("select urlId,moduleId,count(*) from LogUrl logUrl where logUrl.emailSend = false and logUrl.urlStatus = false group by logUrl.urlId, logUrl.moduleId");
    }

    public List<LogUrl> getNotSentEmailLogUrlsBadUrl(Long urlId) {
        return find("select logUrl from LogUrl logUrl where logUrl.emailSend = false and logUrl.urlStatus = false and logUrl.urlId = ?", urlId);
    }

    public List<Object[]> getNotSentEmailLogUrlsBadPatterns() {
        // Same grouping for unsent records where any error or warning pattern was found, whatever
        // the URL status.
        return find("select urlId,moduleId,count(*) from LogUrl logUrl where logUrl.emailSend = false and (findErrorPattern > 0 or findWarningPattern > 0)"
                + " group by logUrl.urlId, logUrl.moduleId");
    }

    public List<LogUrl> getNotSentEmailLogUrlsBadPatterns(Long urlId) {
        return find("select logUrl from LogUrl logUrl where logUrl.emailSend = false and (findErrorPattern > 0 or findWarningPattern > 0)"
                + " and logUrl.urlId = ?", urlId);
    }

    /*
     * Statistické metody
     */
    public List<LogUrl> getOkLogUrlsByFilter(StatisticsFilter filter) {

        // Each row pairs a moduleId with the number of successful checks after dateFrom; the bound
        // is exclusive, and the error variant below counts failed checks the same way.
        return find("select moduleId,count(*) from LogUrl logUrl where logUrl.urlStatus=true and logUrl.dateTime > ? group by logUrl.moduleId", filter.getDateFrom());
    }

    public List<LogUrl> getErrorLogUrlsByFilter(StatisticsFilter filter) {

        return find("select moduleId,count(*) from LogUrl logUrl where logUrl.urlStatus=false and logUrl.dateTime > ? group by logUrl.moduleId", filter.getDateFrom());
    }

    public List<LogUrl> getErrorLogPatternsByFilter(StatisticsFilter filter) {

        // Pattern statistics sum the per-record counters instead of counting rows: two records of
        // module 5 with findErrorPattern 2 and 3 give the row [5, 5].
        return find("select moduleId,sum(logUrl.findErrorPattern) from LogUrl logUrl where logUrl.findErrorPattern>0 and logUrl.dateTime > ? group by logUrl.moduleId", filter.getDateFrom());
    }

    public List<LogUrl> getOkLogPatternsByFilter(StatisticsFilter filter) {

        return find("select moduleId,sum(logUrl.okPattern) from LogUrl logUrl where logUrl.okPattern>0 and logUrl.dateTime > ? group by logUrl.moduleId", filter.getDateFrom());
    }

    public List<LogUrl> getWarningLogPatternsByFilter(StatisticsFilter filter) {

        return find("select moduleId,sum(logUrl.findWarningPattern) from LogUrl logUrl where logUrl.findWarningPattern>0 and logUrl.dateTime > ? group by logUrl.moduleId", filter.getDateFrom());
    }

    public List<LogUrl> getAllLogUrlDetailsByFilter(StatisticsFilter filter) {

        // Date parts to group by come from the period; values bind positionally to dateFrom and
        // then moduleId in the query below.
        String mask = getMask(filter.getPeriod());
        Object[] values = {filter.getDateFrom(), filter.getModuleId()};

        // For TODAY a row holds day, month, year, hour and the count, so each row is one hour;
        // WEEK and MONTH give one row per day, QUARTER one per month.
        String query = "select  " + mask + ",count(*) from LogUrl logUrl where logUrl.urlStatus=true and logUrl.dateTime > ? and logUrl.moduleId=?  group by " + mask;

        return find(query, values);
    }

    public List<LogUrl> getErrorLogUrlDetailsByFilter(StatisticsFilter filter) {

        String mask = getMask(filter.getPeriod());
        Object[] values = {filter.getDateFrom(), filter.getModuleId()};

        String query = "select " + mask + ",count(*) from LogUrl logUrl where logUrl.urlStatus=false and logUrl.dateTime > ? and logUrl.moduleId=?  group by " + mask;

        return find(query, values);
    }

    public List<LogUrl> getErrorLogPatternDetailsByFilter(StatisticsFilter filter) {

        String mask = getMask(filter.getPeriod());
        Object[] values = {filter.getDateFrom(), filter.getModuleId()};

        // Like the methods below, this sums a pattern counter per date bucket instead of counting
        // rows, keeping only records with a positive counter.
        String query = "select " + mask + ",sum(logUrl.findErrorPattern) from LogUrl logUrl where logUrl.findErrorPattern>0 "
                + "and logUrl.dateTime > ? and logUrl.moduleId=?  group by " + mask;

        return find(query, values);

    }

    public List<LogUrl> getWarningLogPatternDetailsByFilter(StatisticsFilter filter) {

        String mask = getMask(filter.getPeriod());
        Object[] values = {filter.getDateFrom(), filter.getModuleId()};

        String query = "select  " + mask + ",sum(logUrl.findWarningPattern) from LogUrl logUrl where logUrl.findWarningPattern>0 and logUrl.dateTime > ? and logUrl.moduleId=?  group by " + mask;

        return find(query, values);
    }

    public List<LogUrl> getOkLogPatternDetailsByFilter(StatisticsFilter filter) {

        String mask = getMask(filter.getPeriod());
        Object[] values = {filter.getDateFrom(), filter.getModuleId()};

        String query = "select  " + mask + ",sum(logUrl.okPattern) from LogUrl logUrl where logUrl.okPattern>0 and logUrl.dateTime > ? and logUrl.moduleId=?  group by " + mask;

        return find(query, values);
    }

    /*
     * Pomocna metoda pro ziskani masky
     */
    private String getMask(LogUrlPeriod period) {

        // Stays null when period is null, since no branch matches.
        String mask = null;

        if (LogUrlPeriod.TODAY.equals(period)) {
            mask = "day(date_time),month(date_time),year(date_time),hour(date_time)";
        } else if (LogUrlPeriod.WEEK.equals(period) || LogUrlPeriod.MONTH.equals(period)) {
            mask = "day(date_time),month(date_time),year(date_time)";
        } else if (LogUrlPeriod.QUARTER.equals(period)) {
            mask = "month(date_time),year(date_time)";
        }

        return mask;
    }

    public Date getFirstRecord() {
        long begin_time = System.currentTimeMillis();
        String queryString = null;
        try {
            // Ascending by dateTime with one result yields the oldest record's dateTime, or null
            // when there are no records.
            queryString = "select logUrl from LogUrl logUrl order by logUrl.dateTime";
            Query query = getSession(false).createQuery(queryString);
            query.setMaxResults(1);
            if (query.list() != null && query.list().size() > 0) {
                return ((LogUrl) query.list().get(0)).getDateTime();
            } else {
                return null;
            }
        } finally {
            logLongDaoOperation(begin_time, "getFirstRecord", queryString);
        }
    }
}
