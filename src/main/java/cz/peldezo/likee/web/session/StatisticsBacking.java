package cz.peldezo.likee.web.session;

import cz.peldezo.likee.dao.query.Result;
import cz.peldezo.likee.web.commands.StatisticsPeriodCommand;

import javax.servlet.http.HttpSession;

import org.springframework.ui.Model;

/**
 * Backing object of Statistics page.
 */
public class StatisticsBacking {

	/** Name of itself in session */
	public static final String NAME_SELF = "statisticsBacking";
	
	/** Command for set statistics command */
	private StatisticsPeriodCommand statisticsCommand;
	
	/** Result of last query */
	private Result result; 
	
	/**
	 * Initialize all unitialized values of object
	 */
	StatisticsBacking() {
		// Package-private, so outside this package instances come only from getInstance.
		this.statisticsCommand = new StatisticsPeriodCommand();
	}
	
	/**
	 * Try get StatisticsBacking from session
	 * @param session Session of user.
	 * @return If StatisticsBacking is already in session, its returned. If not, new one is created. 
	 */
	public static StatisticsBacking getInstance(HttpSession session) {
		// One instance per session under NAME_SELF, created on first access.
		StatisticsBacking statisticsBacking = (StatisticsBacking)session.getAttribute(NAME_SELF);
		if (statisticsBacking == null) {
			statisticsBacking = new StatisticsBacking();
			
			session.setAttribute(NAME_SELF, statisticsBacking);
		}
		return statisticsBacking;
	}
	
	/** Bind this object to model */
	public void bindToModel(Model m) {
		m.addAttribute(NAME_SELF, this);
		// The command adds its own attributes after this object is added.
		getStatisticsCommand().bindToModel(m);
	}
	
	/** -- Accessors -- */
	
	public StatisticsPeriodCommand getStatisticsCommand() {
		return statisticsCommand;
	}

	public void setStatisticsCommand(StatisticsPeriodCommand statisticsCommand) {
		this.statisticsCommand = statisticsCommand;
	}
	
	public Result getResult() {
		return result;
	}
	
}
