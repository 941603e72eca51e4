/*
 * Combines a passed-or-failed URL or pattern check and its severity into one result, and orders
 * results by declaration position, treating a later constant as less severe.
 */
package cz.peldezo.likee.domain;

public enum StatisticsResult {

	URL_ERROR, URL_WARNING, PATTERN_ERROR, PATTERN_WARNING, OK;

	public static StatisticsResult CreateUrlResult(boolean ok, UrlAndPatternSeverity severity) {
		if (ok) {
			return OK;
		}
		switch (severity) {
			case ERROR:
				return URL_ERROR;
			case WARNING:
				return URL_WARNING;
		}
		assert false;
		return URL_ERROR;
	}

	public static StatisticsResult CreatePatternResult(boolean ok, UrlAndPatternSeverity severity) {
		if (ok) {
			return OK;
		}
		switch (severity) {
			case ERROR:
				return PATTERN_ERROR;
			case WARNING:
				return PATTERN_WARNING;
		}
		assert false;
		return PATTERN_ERROR;
	}

	/**
	 * Uses ordinal order, so OK.isLessSevere(URL_ERROR) compares 4 with 0 and is true, while
	 * URL_ERROR.isLessSevere(OK) is false.
	 */
	public boolean isLessSevere(StatisticsResult compareTo) {
		return compareTo(compareTo) > 0;
	}
}
