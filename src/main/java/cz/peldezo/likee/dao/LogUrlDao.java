/*
 * Declares queries over LogUrl check records: age-based deletion, newest records, unsent-email
 * lookups, paged filtered records, per-module and per-period statistics, and the earliest record
 * date.
 */
package cz.peldezo.likee.dao;

import cz.peldezo.likee.dao.filter.StatisticsFilter;
import cz.peldezo.likee.dao.query.Filter;
import cz.peldezo.likee.dao.query.Pager;
import cz.peldezo.likee.dao.query.Result;
import cz.peldezo.likee.domain.LogUrl;

import java.util.Date;
import java.util.List;

public interface LogUrlDao extends AbstractDao {

    /**
     * dateAgo counts months back from now in the Hibernate implementation.
     */
    void deleteLogUrlByDate(int dateAgo);

    List<LogUrl> getLogUrlsBySize(int size);

    List<LogUrl> getNotSentEmailLogUrls();

    /**
     * Rows of urlId, moduleId and record count; the overload taking a urlId returns the records of
     * one such group.
     */
    List<Object[]> getNotSentEmailLogUrlsBadUrl();

    List<LogUrl> getNotSentEmailLogUrlsBadUrl(Long urlId);

    List<Object[]> getNotSentEmailLogUrlsBadPatterns();

    List<LogUrl> getNotSentEmailLogUrlsBadPatterns(Long urlId);

    List<LogUrl> getOkLogUrlsByFilter(StatisticsFilter filter);

    List<LogUrl> getErrorLogUrlsByFilter(StatisticsFilter filter);

    List<LogUrl> getErrorLogPatternsByFilter(StatisticsFilter filter);

    List<LogUrl> getWarningLogPatternsByFilter(StatisticsFilter filter);

    /**
     * Takes a generic filter and pager; in the Hibernate implementation only a LogUrlRecordFilter
     * adds conditions.
     */
    Result getLogUrlRecords(Filter filter, Pager pager);

    List<LogUrl> getOkLogPatternsByFilter(StatisticsFilter filter);

    List<LogUrl> getAllLogUrlDetailsByFilter(StatisticsFilter filter);

    List<LogUrl> getErrorLogUrlDetailsByFilter(StatisticsFilter filter);

    List<LogUrl> getErrorLogPatternDetailsByFilter(StatisticsFilter filter);

    List<LogUrl> getWarningLogPatternDetailsByFilter(StatisticsFilter filter);

    List<LogUrl> getOkLogPatternDetailsByFilter(StatisticsFilter filter);

    Date getFirstRecord();
}
