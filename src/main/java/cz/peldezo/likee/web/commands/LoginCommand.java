package cz.peldezo.likee.web.commands;

import java.io.Serializable;

/**
 * Form bean of the login page. It is also kept in the session as the logged user
 * (attribute controllerUser), there with the hash of the password.
 */
public class LoginCommand implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String COMMAND_NAME = "loginCommand";
	private String username = "";
	private String password = "";

	public LoginCommand() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
