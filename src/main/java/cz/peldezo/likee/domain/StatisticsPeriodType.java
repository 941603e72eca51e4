package cz.peldezo.likee.domain;

/**
 * Obecny typ obdobi, pro kterou se vypocitava prehled statistik
 * 
 *
 */
public enum StatisticsPeriodType
{
	/**
	 * Only two granularities exist; no week or year period is defined.
	 */
	DAY,
	MONTH;
}
