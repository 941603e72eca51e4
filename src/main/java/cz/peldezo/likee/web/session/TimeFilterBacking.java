package cz.peldezo.likee.web.session;

import cz.peldezo.likee.business.services.ExportTools;
import cz.peldezo.likee.business.services.TimePeriodInterface;
import cz.peldezo.likee.web.controllers.LogUrlPagerController;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.springframework.ui.Model;

/**
 * Backing bean for pages with a time filter. It offers the months
 * which can be selected: from the month of the first record up to the current month.
 */
public class TimeFilterBacking {

	/** Name of itself in session */
	public static final String NAME_SELF = "timeFilterBacking";

	/** Time of the first record, null when there is none */
	private Date minTime;

	/**
	 * Initialize unitialized values of object.
	 * @param timePeriod Source of the time of the first record.
	 */
	protected TimeFilterBacking(TimePeriodInterface timePeriod) throws Exception {
		this.minTime = timePeriod.getMinTime();
	}

	/**
	 * Try get TimeFilterBacking from session
	 * @param session Session of user.
	 * @param timePeriod Source of the time of the first record.
	 * @return If TimeFilterBacking is already in session, its returned. If not, new one is created.
	 */
	public static TimeFilterBacking getInstance(HttpSession session, TimePeriodInterface timePeriod) throws Exception {
		TimeFilterBacking timeFilterBacking = (TimeFilterBacking)session.getAttribute(NAME_SELF);
		if (timeFilterBacking == null) {
			timeFilterBacking = new TimeFilterBacking(timePeriod);

			session.setAttribute(NAME_SELF, timeFilterBacking);
		} else if (timeFilterBacking.minTime == null) {
			// there were no records yet, maybe there are some now
			timeFilterBacking.minTime = timePeriod.getMinTime();
		}
		return timeFilterBacking;
	}

	/** Bind the list of selectable months to model */
	public void bindMonthListToModel(Model m) {
		m.addAttribute(LogUrlPagerController.NAME_PERIODS, getMonthList());
	}

	/**
	 * Months from the month of the first record up to the current month, newest first.
	 * @return months formatted by ExportTools.getMonthFormatter()
	 */
	private List<String> getMonthList() {
		DateFormat monthFormatter = ExportTools.getMonthFormatter();
		Calendar calendar = Calendar.getInstance();
		int currentMonth = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
		int firstMonth = currentMonth;
		if (minTime != null) {
			calendar.setTime(minTime);
			firstMonth = Math.min(currentMonth, calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH));
		}

		List<String> months = new ArrayList<String>();
		calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		for (int month = currentMonth; month >= firstMonth; month--) {
			months.add(monthFormatter.format(calendar.getTime()));
			calendar.add(Calendar.MONTH, -1);
		}
		return months;
	}
}
