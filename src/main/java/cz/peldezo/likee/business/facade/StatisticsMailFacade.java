/*
 * Declares one void operation that takes a StatisticsFilter to produce a statistics email.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.dao.filter.StatisticsFilter;

public interface StatisticsMailFacade {

	void statisticsToEmail(StatisticsFilter filter);

}
