package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.LogPattern;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.PatternComparisonType;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;

import java.util.List;

public interface LogPatternFacade {

	void deleteLogPatternByDate(int days);

	LogPattern updateLogPattern(LogPattern logPattern);

	void newLogPattern(Long stamp, boolean outOfOrder, String id, String expression, LogUrl logUrl,
			String textSample, String text, int found, UrlAndPatternSeverity severity,
			PatternComparisonType patternComparisonType, String message, Integer occurance);

	List<LogPattern> getLogPatternBySize(int size);

	List<LogPattern> getLogPatternForLogUrl(LogUrl logUrl);

}
