/*
 * Declares storage and queries for LogUrl records: deletion by a day count, saving, creation from
 * raw fields tied to a LogCheckLoop, primary-key lookup, size-based listing, and not-sent-email
 * queries for bad URLs and bad patterns. It also provides paged history through Filter and Pager,
 * module listing, and the methods inherited from TimePeriodInterface.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.business.services.TimePeriodInterface;
import cz.peldezo.likee.dao.query.Filter;
import cz.peldezo.likee.dao.query.Pager;
import cz.peldezo.likee.dao.query.Result;
import cz.peldezo.likee.domain.LogCheckLoop;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;

import java.io.Serializable;
import java.util.List;

public interface LogUrlFacade extends TimePeriodInterface {

	void deleteLogUrlByDate(int days);

	LogUrl updateLogUrl(LogUrl logUrl);

	/**
	 * Takes module and URL fields together in one call, so argument order matters: several
	 * neighbouring parameters share the Integer, Long or String type and can be swapped without a
	 * compile error.
	 */
	LogUrl newLogUrl(Long moduleId, Boolean urlStatus, UrlAndPatternSeverity severity, Integer findErrorPattern,
			String moduleName, Integer moduleOrder, Long urlId, String url, String urlName,
			Integer urlOrder, Long timeLoop, Boolean sendEmail, String urlResponse, Integer findWarningPattern,
			Integer okPattern, LogCheckLoop logCheckLoop);

	LogUrl findLogUrlByPK(Serializable primaryKey);

	List<LogUrl> getLogUrlBySize(int size);

	List<LogUrl> getNotSentEmailLogUrls();

	/**
	 * The no-argument variant returns untyped Object[] rows, while the urlId overload returns
	 * LogUrl entities, so callers of this form must know the row layout.
	 */
	List<Object[]> getNotSentEmailLogUrlsBadUrl();

	List<LogUrl> getNotSentEmailLogUrlsBadUrl(Long urlId);

	List<Object[]> getNotSentEmailLogUrlsBadPatterns();

	List<LogUrl> getNotSentEmailLogUrlsBadPatterns(Long urlId);

	Result getLogUrlHistory(Filter filter, Pager pager);

	List<Module> getAllModules();

}
