/*
 * Form bean for changing the administrator's username and password. It holds the new username, the
 * current password, and the new password entered twice. All four fields start as empty strings.
 */
package cz.peldezo.likee.web.commands;

/**
 * Form bean for the change of the administrator's username and password.
 */
public class UserDetailsCommand {

	public static final String COMMAND_NAME = "userDetailsCommand";
	private String username = "";
	private String oldPassword = "";
	/**
	 * Its empty default equals passwordConfirm's, so an untouched form passes
	 * ValidationUtils.validatePassword.
	 */
	private String password = "";
	private String passwordConfirm = "";

	public UserDetailsCommand() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordConfirm() {
		return passwordConfirm;
	}

	public void setPasswordConfirm(String passwordConfirm) {
		this.passwordConfirm = passwordConfirm;
	}
}
