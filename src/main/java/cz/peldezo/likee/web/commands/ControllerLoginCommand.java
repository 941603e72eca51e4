/*
 * Form bean holding a login and password entered for a controller; it has no command name, action
 * or logic beyond getters and setters.
 */
package cz.peldezo.likee.web.commands;

public class ControllerLoginCommand {

	private String controllerLogin;
	private String controllerPassword;

	public String getControllerLogin() {
		return controllerLogin;
	}

	public void setControllerLogin(String login) {
		this.controllerLogin = login;
	}

	public String getControllerPassword() {
		return controllerPassword;
	}

	public void setControllerPassword(String controllerPassword) {
		this.controllerPassword = controllerPassword;
	}
}
