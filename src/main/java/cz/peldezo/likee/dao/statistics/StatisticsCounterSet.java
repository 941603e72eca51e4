package cz.peldezo.likee.dao.statistics;

import cz.peldezo.likee.domain.StatisticsResult;

/**
 * Five independent counters, one per StatisticsResult value handled by incValue, all starting at
 * zero.
 */
public class StatisticsCounterSet {
	private int urlErrors;
	private int urlWarnings;
	private int patternErrors;
	private int patternWarnings;
	private int oks;
	/**
	 * @return the urlErrors
	 */
	public int getUrlErrors() {
		return urlErrors;
	}
	/**
	 * @param urlErrors the urlErrors to set
	 */
	public void setUrlErrors(int urlErrors) {
		this.urlErrors = urlErrors;
	}
	/**
	 * @return the urlWarnings
	 */
	public int getUrlWarnings() {
		return urlWarnings;
	}
	/**
	 * @param urlWarnings the urlWarnings to set
	 */
	public void setUrlWarnings(int urlWarnings) {
		this.urlWarnings = urlWarnings;
	}
	/**
	 * @return the patternErrors
	 */
	public int getPatternErrors() {
		return patternErrors;
	}
	/**
	 * @param patternErrors the patternErrors to set
	 */
	public void setPatternErrors(int patternErrors) {
		this.patternErrors = patternErrors;
	}
	/**
	 * @return the patternWarnings
	 */
	public int getPatternWarnings() {
		return patternWarnings;
	}
	/**
	 * @param patternWarnings the patternWarnings to set
	 */
	public void setPatternWarnings(int patternWarnings) {
		this.patternWarnings = patternWarnings;
	}
	/**
	 * @return the oks
	 */
	public int getOks() {
		return oks;
	}
	/**
	 * @param oks the oks to set
	 */
	public void setOks(int oks) {
		this.oks = oks;
	}
	
	/**
	 * Adds one to the counter matching type. A null type throws NullPointerException from the
	 * switch. A value with no case reaches assert(false), which fails only when assertions are
	 * enabled; otherwise nothing is counted.
	 */
	public void incValue(StatisticsResult type) {
		switch (type) {
		case URL_ERROR:
			this.urlErrors += 1;
			break;
			
		case URL_WARNING:
			this.urlWarnings += 1;
			break;

		case PATTERN_ERROR:
			this.patternErrors += 1;
			break;

		case PATTERN_WARNING:
			this.patternWarnings += 1;
			break;

		case OK:
			this.oks += 1;
			break;

		default:
			assert(false);
			break;
		}
	}
	/**
	 * Same as incValue(type) but adds by. A negative by decrements, and int overflow is not
	 * checked.
	 */
	public void incValue(StatisticsResult type, int by) {
		switch (type) {
		case URL_ERROR:
			this.urlErrors += by;
			break;
			
		case URL_WARNING:
			this.urlWarnings += by;
			break;

		case PATTERN_ERROR:
			this.patternErrors += by;
			break;

		case PATTERN_WARNING:
			this.patternWarnings += by;
			break;

		case OK:
			this.oks += by;
			break;

		default:
			assert(false);
			break;
		}
	}

	@Override
	public String toString() {
		// Order is urlErrors, urlWarnings, patternErrors, patternWarnings, oks; for example
		// "[1,0,2,0,5]".
		return "[" + urlErrors + "," + urlWarnings + "," + patternErrors + "," + patternWarnings + "," + oks + "]";
	}
}
