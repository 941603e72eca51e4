/*
 * Declares LogPattern deletion by a day count, saving, creation from raw values, and listing
 * either by an int size or for a given LogUrl.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.LogPattern;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.PatternComparisonType;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;

import java.util.List;

public interface LogPatternFacade {

	void deleteLogPatternByDate(int days);

	LogPattern updateLogPattern(LogPattern logPattern);

	/**
	 * Builds a pattern log entry from separate field values, including the related LogUrl, its
	 * severity and its comparison type; unlike updateLogPattern it returns nothing.
	 */
	void newLogPattern(Long patternId, boolean patternStatus, String url, String urlName, LogUrl logUrl,
			String regExp, String valueSp, int valueDb, UrlAndPatternSeverity patternSeverity,
			PatternComparisonType comparisonType, String name, Integer patternOrder);

	List<LogPattern> getLogPatternBySize(int size);

	List<LogPattern> getLogPatternForLogUrl(LogUrl logUrl);

}
