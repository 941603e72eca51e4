/*
 * Declares statistics counter access: lookup of one counter by its full key of object type, object
 * id, period type, period time and result, age-based deletion, range selection for module ids, and
 * earliest record date.
 */
package cz.peldezo.likee.dao;

import cz.peldezo.likee.domain.StatisticsCounter;
import cz.peldezo.likee.domain.StatisticsObjectType;
import cz.peldezo.likee.domain.StatisticsPeriodType;
import cz.peldezo.likee.domain.StatisticsResult;

import java.util.Date;
import java.util.List;

public interface StatisticsCounterDao extends AbstractDao {

    StatisticsCounter getCounterByKey(StatisticsObjectType objectType, Long objectId, StatisticsPeriodType periodType, Date periodTime, StatisticsResult result);

    void deleteCounterByDate(int dateAgo);

    List<StatisticsCounter> selectCounters(StatisticsPeriodType periodType, Date dateFrom, Date dateTo, List<Long> moduleIds);

    Date getFirstRecord();
}
