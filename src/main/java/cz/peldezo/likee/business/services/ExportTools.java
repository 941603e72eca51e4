package cz.peldezo.likee.business.services;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Shared date formats for the day, week and month selections and exports.
 * Every call returns a new instance, because DateFormat is not thread-safe.
 */
public class ExportTools {

    /** Format of a day */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /** Format of a month */
    public static final String MONTH_PATTERN = "yyyy-MM";
    /** Format of a week (the week-based year, to which the week number belongs) */
    public static final String WEEK_PATTERN = "YYYY-'W'ww";

    /**
     * Returns the formatter of a day.
     * @return new formatter yyyy-MM-dd.
     */
    public static DateFormat getDateFormatter() {
        return new SimpleDateFormat(DATE_PATTERN);
    }

    /**
     * Returns the formatter of a month.
     * @return new formatter yyyy-MM.
     */
    public static DateFormat getMonthFormatter() {
        return new SimpleDateFormat(MONTH_PATTERN);
    }

    /**
     * Returns the formatter of a week.
     * @return new formatter YYYY-'W'ww.
     */
    public static DateFormat getWeekFormatter() {
        // YYYY is the week-based year, so in the last days of December a date already in week 1 of
        // the next year prints with that next year. yyyy would print the old year with week 01.
        // Week rules follow the default locale.
        return new SimpleDateFormat(WEEK_PATTERN);
    }
}
