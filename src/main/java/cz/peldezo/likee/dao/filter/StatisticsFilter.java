package cz.peldezo.likee.dao.filter;

/**
 * Filter for statistics over a predefined period ({@link LogUrlPeriod}), optionally restricted to one module.
 *
 */
public class StatisticsFilter extends TimeFilter {

	private static final long serialVersionUID = 1L;

	private Long moduleId;

	private LogUrlPeriod period;

	public Long getModuleId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public LogUrlPeriod getPeriod() {
		return period;
	}

	public void setPeriod(LogUrlPeriod period) {
		this.period = period;
	}
}
