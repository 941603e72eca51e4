package cz.peldezo.likee.dao.statistics;

import cz.peldezo.likee.domain.StatisticsPeriodType;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * Period shown in statistics: a whole day ({@link StatisticsPeriodType#DAY}, hourly columns)
 * or a whole month ({@link StatisticsPeriodType#MONTH}, daily columns).
 * The start may be set with any time inside the period; {@link #getFrom()} and {@link #getTo()}
 * return the period bounds [from, to) according to the type.
 */
public class StatisticsPeriod implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Time inside the period, as set */
	private Date from;

	private StatisticsPeriodType type;

	/**
	 * @return start of the period (00:00 of the day for DAY, 00:00 of the 1st of the month for MONTH);
	 * the time as set when no type is set
	 */
	public Date getFrom() {
		if (from == null) {
			return null;
		}
		if (type == null) {
			return from;
		}
		// The start is recomputed on every call from the stored time. Changing the type afterwards
		// moves both bounds without setting the time again.
		return periodStart().getTime();
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	/**
	 * @return end of the period, exclusive (start of the next day for DAY, of the next month for MONTH);
	 * <code>null</code> when the start or the type is not set
	 */
	public Date getTo() {
		if (from == null || type == null) {
			return null;
		}
		// Example: for a time on the 15th at 10:30, DAY gives [15th 00:00, 16th 00:00) and MONTH
		// gives [1st 00:00, 1st of the next month 00:00).
		Calendar cal = periodStart();
		if (type == StatisticsPeriodType.DAY) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		} else {
			cal.add(Calendar.MONTH, 1);
		}
		return cal.getTime();
	}

	public StatisticsPeriodType getType() {
		return type;
	}

	public void setType(StatisticsPeriodType type) {
		this.type = type;
	}

	private Calendar periodStart() {
		// Uses the default time zone, so the bounds are local midnights. A DAY spanning a
		// daylight-saving change lasts 23 or 25 hours, because the add keeps the wall time.
		Calendar cal = Calendar.getInstance();
		cal.setTime(from);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		if (type == StatisticsPeriodType.MONTH) {
			cal.set(Calendar.DAY_OF_MONTH, 1);
		}
		return cal;
	}
}
