/*
 * Declares fetching a StatisticsRow array for a StatisticsPeriod and a list of ids, and building a
 * raw-typed Map of tree state from such an array; it also inherits TimePeriodInterface.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.business.services.TimePeriodInterface;
import cz.peldezo.likee.dao.statistics.StatisticsPeriod;
import cz.peldezo.likee.dao.statistics.StatisticsRow;

import java.util.List;
import java.util.Map;

public interface StatisticsFacade extends TimePeriodInterface {

	StatisticsRow[] getData(StatisticsPeriod period, List<Long> ids);

	Map buildDefaultTreeState(StatisticsRow[] statisticData);

}
