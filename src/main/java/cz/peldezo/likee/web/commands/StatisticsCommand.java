/*
 * Builds a TimeFilter from the day, week or month strings and the range code "D", "W" or "M" held
 * by the superclass. setupFilter() parses the string that matches the range into a half-open
 * interval from its start to the start of the next unit, then hands the filter to the superclass.
 * setupFilter(range, date) goes the other way and formats a date into the matching string. The
 * filter is created lazily and kept, so later calls reuse one instance.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.business.services.ExportTools;
import cz.peldezo.likee.dao.filter.TimeFilter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class StatisticsCommand extends AbstractTimeFilterCommand{
	public static final String COMMAND_NAME = "statisticsCommand";
	
	/**
	 * Null until the no-argument setupFilter first runs; after that the same instance is updated
	 * in place.
	 */
	protected TimeFilter filter;

	/**
	 * Starts true unless a setter or form binding turns it off.
	 */
	private boolean activeLinks = true;
	
	public StatisticsCommand() {
		this.filter = null;
	}
	
	public TimeFilter getFilter() {
		return filter;
	}

	/**
	 * The end is derived by adding one to the matching Calendar field. The default Calendar is
	 * lenient, so a day string for 31 January gives an end of 1 February, and month 12 rolls into
	 * January of the next year. For a range other than D, W or M, the dates are left as they were,
	 * but the superclass is still called.
	 */
	public void setupFilter() throws ParseException{
		if (this.filter==null) this.filter = new TimeFilter();
		Calendar calendarFrom = Calendar.getInstance();
		Calendar calendarTo = Calendar.getInstance();
		
		try {
			if ("D".equals(getRange())) {		
	            calendarFrom.setTime(ExportTools.getDateFormatter().parse(getDayString()));
	            calendarTo.setTime(ExportTools.getDateFormatter().parse(getDayString()));
	            calendarTo.set(Calendar.DAY_OF_MONTH, calendarTo.get(Calendar.DAY_OF_MONTH) + 1);
	            filter.setDateFrom(calendarFrom.getTime());
	            filter.setDateTo(calendarTo.getTime());
			} else if ("W".equals(getRange())) {
	            calendarFrom.setTime(ExportTools.getDateFormatter().parse(getWeekString()));
	            calendarTo.setTime(ExportTools.getDateFormatter().parse(getWeekString()));
	            calendarTo.set(Calendar.WEEK_OF_YEAR, calendarTo.get(Calendar.WEEK_OF_YEAR) + 1);
	            filter.setDateFrom(calendarFrom.getTime());
	            filter.setDateTo(calendarTo.getTime());
			} else if ("M".equals(getRange())) {
	            calendarFrom.setTime(ExportTools.getMonthFormatter().parse(getMonthString()));
	            calendarTo.setTime(ExportTools.getMonthFormatter().parse(getMonthString()));
	            calendarTo.set(Calendar.MONTH, calendarTo.get(Calendar.MONTH) + 1);
	            filter.setDateFrom(calendarFrom.getTime());
	            filter.setDateTo(calendarTo.getTime());
			}
			super.setupFilter(filter);
		} catch (ParseException e) {
			// nedelej nic
		}
	}

	
	/**
	 * This overload only fills the string field for the chosen range and computes no dates. The
	 * filter is passed on as it stands, so it is still null if setupFilter() has never run.
	 */
	public void setupFilter(String range, Date date) throws ParseException{
		setRange(range);
		if ("D".equals(getRange())) {
            setDayString(ExportTools.getDateFormatter().format(date));
		} else if ("W".equals(getRange())) {
            setWeekString(ExportTools.getWeekFormatter().format(date));
		} else if ("M".equals(getRange())) {
            setMonthString(ExportTools.getMonthFormatter().format(date));
		}
		super.setupFilter(filter);
	}

	public boolean isActiveLinks() {
		return activeLinks;
	}

	public void setActiveLinks(boolean activeLinks) {
		this.activeLinks = activeLinks;
	}

	
}
