/*
 * Form object holding an enabled flag, null until set, and a string naming the page or caller that
 * issued the start/stop request.
 */
package cz.peldezo.likee.web.commands;

public class StartStopCommand {
	public static final String COMMAND_NAME = "startStopCommand";
	private Boolean enabled;
	private String jspCalling;

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getJspCalling() {
		return jspCalling;
	}

	public void setJspCalling(String jspCalling) {
		this.jspCalling = jspCalling;
	}
}
