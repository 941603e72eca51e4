/*
 * Form backing object naming one logged URL record by id, plus an action string.
 */
package cz.peldezo.likee.web.commands;

public class LogPatternCommand {
	
	public static final String COMMAND_NAME = "logPatternListCommand";
	
	private Long logUrlId;
	private String action;
	
	
	/**
	 * The only constructor takes the id, so no no-argument constructor exists and action starts as
	 * null.
	 */
	public LogPatternCommand(Long logUrlId) {
		this.logUrlId = logUrlId;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Long getLogUrlId() {
		return logUrlId;
	}

	public void setLogUrlId(Long logUrlId) {
		this.logUrlId = logUrlId;
	}
	
	
}
