package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.business.services.ExportTools;
import cz.peldezo.likee.dao.filter.TimeFilter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Common state of the forms with a time range picker.
 * The range ("D" day, "W" week, "M" month) chooses which of the strings
 * dayString, weekString or monthString holds the selected period.
 */
public abstract class AbstractTimeFilterCommand {

	private String range;
	private String dayString;
	private String weekString;
	private String monthString;

	/**
	 * Finishes the set up of the filter. When no range is selected yet,
	 * the current day is selected and set to the filter.
	 * @param filter filter with the interval of the selected range, may be null
	 * @throws ParseException
	 */
	public void setupFilter(TimeFilter filter) throws ParseException {
		if (range == null || range.length() == 0) {
			range = "D";
			dayString = ExportTools.getDateFormatter().format(new Date());
			if (filter != null) {
				Calendar calendarFrom = Calendar.getInstance();
				Calendar calendarTo = Calendar.getInstance();
				calendarFrom.setTime(ExportTools.getDateFormatter().parse(dayString));
				calendarTo.setTime(ExportTools.getDateFormatter().parse(dayString));
				calendarTo.add(Calendar.DAY_OF_MONTH, 1);
				filter.setDateFrom(calendarFrom.getTime());
				filter.setDateTo(calendarTo.getTime());
			}
		}
	}

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getDayString() {
		return dayString;
	}

	public void setDayString(String dayString) {
		this.dayString = dayString;
	}

	public String getWeekString() {
		return weekString;
	}

	public void setWeekString(String weekString) {
		this.weekString = weekString;
	}

	public String getMonthString() {
		return monthString;
	}

	public void setMonthString(String monthString) {
		this.monthString = monthString;
	}
}
