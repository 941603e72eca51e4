/*
 * Form backing object for the application settings: timing and call values, a daily report string,
 * mail sender, host and port, plus an action string. It carries values only and validates nothing.
 */
package cz.peldezo.likee.web.commands;

public class ConfigCommand {

	public static final String COMMAND_NAME = "configCommand";
	/**
	 * Integer values are boxed, so fields left unbound by a form stay null rather than 0.
	 */
	private Integer sampleTime;
	private String dailyReport;
	private Integer urlCall;
	private Integer patternCall;
	private Integer deleteLog;
	private Integer mailPeriod;
	private String mailFrom;
	private String mailHost;
	private Integer mailPort;
	private String action;

	/**
	 * Leaves action null; the other constructor sets it.
	 */
	public ConfigCommand() {
	}

	public ConfigCommand(String action) {
		this.action = action;
	}

	public Integer getSampleTime() {
		return sampleTime;
	}

	public void setSampleTime(Integer sampleTime) {
		this.sampleTime = sampleTime;
	}

	public String getDailyReport() {
		return dailyReport;
	}

	public void setDailyReport(String dailyReport) {
		this.dailyReport = dailyReport;
	}

	public Integer getUrlCall() {
		return urlCall;
	}

	public void setUrlCall(Integer urlCall) {
		this.urlCall = urlCall;
	}

	public Integer getPatternCall() {
		return patternCall;
	}

	public void setPatternCall(Integer patternCall) {
		this.patternCall = patternCall;
	}

	public Integer getDeleteLog() {
		return deleteLog;
	}

	public void setDeleteLog(Integer deleteLog) {
		this.deleteLog = deleteLog;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Integer getMailPeriod() {
		return mailPeriod;
	}

	public void setMailPeriod(Integer mailPeriod) {
		this.mailPeriod = mailPeriod;
	}

	public String getMailFrom() {
		return mailFrom;
	}

	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}

	public String getMailHost() {
		return mailHost;
	}

	public void setMailHost(String mailHost) {
		this.mailHost = mailHost;
	}

	public Integer getMailPort() {
		return mailPort;
	}

	public void setMailPort(Integer mailPort) {
		this.mailPort = mailPort;
	}
}
