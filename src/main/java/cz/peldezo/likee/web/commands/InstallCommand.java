/*
 * Form bean of the installation page holding the database settings (type, URL, user, password) and
 * an account username with a password and its confirmation. The password, account and confirmation
 * fields start as empty strings, so they are not null before binding.
 */
package cz.peldezo.likee.web.commands;

/**
 * Form bean of the installation page.
 */
public class InstallCommand {

	/**
	 * Name of the form's model attribute.
	 */
	public static final String COMMAND_NAME = "installCommand";
	/**
	 * Set by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private String action;
	/** One of HSQLDB, MySQL or PostgreSQL */
	private String databaseType = "HSQLDB";
	/**
	 * No default, so this stays null until the form supplies it, unlike the empty-string fields.
	 */
	private String dbUrl;
	private String dbUsername;
	private String dbPassword = "";
	private String username = "";
	private String password = "";
	/**
	 * Empty by default, so an untouched password and confirmation compare equal.
	 */
	private String passwordConfirm = "";

	public InstallCommand() {
	}

	public InstallCommand(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getDbUsername() {
		return dbUsername;
	}

	public void setDbUsername(String dbUsername) {
		this.dbUsername = dbUsername;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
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

	public String getPasswordConfirm() {
		return passwordConfirm;
	}

	public void setPasswordConfirm(String passwordConfirm) {
		this.passwordConfirm = passwordConfirm;
	}
}
