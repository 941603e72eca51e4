/*
 * Turns a predefined statistics period into a StatisticsFilter that ends now and starts a fixed
 * amount earlier. Two static maps give, for each period, the Calendar field and the negative
 * amount to move back. The default period is TODAY. The object registers itself in the model under
 * "statisticsCommand", the same key StatisticsCommand uses.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.dao.filter.LogUrlPeriod;
import cz.peldezo.likee.dao.filter.StatisticsFilter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.springframework.ui.Model;

/**
 * Command pro vyberpreddefinovaneho casoveho intervalu v zalozce statistiky
 *
 */
public class StatisticsPeriodCommand {
	/**
	 * Paired with periodAmounts by key. Only MONTH, QUARTER, TODAY and WEEK are filled, so any
	 * other period yields null here.
	 */
	private static Map<LogUrlPeriod, Integer> periodFields = new HashMap<LogUrlPeriod, Integer>();
	private static Map<LogUrlPeriod, Integer> periodAmounts = new HashMap<LogUrlPeriod, Integer>();
	
	public static final String NAME_SELF = "statisticsCommand";
	private LogUrlPeriod period;
	
	static {
		periodFields.put(LogUrlPeriod.MONTH, Calendar.MONTH);
		periodFields.put(LogUrlPeriod.QUARTER, Calendar.MONTH);
		periodFields.put(LogUrlPeriod.TODAY, Calendar.DAY_OF_WEEK);
		periodFields.put(LogUrlPeriod.WEEK, Calendar.DAY_OF_WEEK);
		periodAmounts.put(LogUrlPeriod.MONTH, -1);
		periodAmounts.put(LogUrlPeriod.QUARTER, -3);
		periodAmounts.put(LogUrlPeriod.TODAY, -1);
		periodAmounts.put(LogUrlPeriod.WEEK, -7);
	}
	
	public StatisticsPeriodCommand() {
		period = LogUrlPeriod.TODAY;
	}

	public LogUrlPeriod getPeriod() {
		return period;
	}

	public void setPeriod(LogUrlPeriod period) {
		this.period = period;
	}
	
	public StatisticsFilter createFilter() {
		StatisticsFilter filter = new StatisticsFilter();
		Calendar cal = Calendar.getInstance();
		filter.setDateTo(cal.getTime());
		// WEEK adds -7 to DAY_OF_WEEK, which Calendar treats as going back seven days, while
		// QUARTER goes back three months. A period missing from the maps gives a null Integer, and
		// unboxing it throws NullPointerException.
		cal.add(periodFields.get(period), periodAmounts.get(period));
		filter.setDateFrom(cal.getTime());
		return filter;
	}
	
	/**
	 * Same window as createFilter(), but it also records the module id and the chosen period in
	 * the filter.
	 */
	public StatisticsFilter createFilter(Long moduleId) {
		StatisticsFilter filter = new StatisticsFilter();
		Calendar cal = Calendar.getInstance();
		filter.setDateTo(cal.getTime());
		filter.setModuleId(moduleId);
		filter.setPeriod(period);
		cal.add(periodFields.get(period), periodAmounts.get(period));
		filter.setDateFrom(cal.getTime());
		return filter;
	}
	
	public void bindToModel(Model m) {
		m.addAttribute(NAME_SELF, this);
	}
}
