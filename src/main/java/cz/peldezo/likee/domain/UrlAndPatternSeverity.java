/*
 * Two severity levels that StatisticsResult turns into URL or pattern results.
 */
package cz.peldezo.likee.domain;

public enum UrlAndPatternSeverity {
	WARNING, ERROR
}
