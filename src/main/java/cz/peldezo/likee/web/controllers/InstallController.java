/*
 * Handles first-time installation. index.do sends the user to the install form when no external
 * properties file exists, and to statistics otherwise. The form and its POST work only while the
 * application is connected to the initial database. The POST hashes the password and builds the
 * properties in memory. It opens a JDBC connection, copying HSQLDB files and retrying when a file
 * database can't be reached, then updates the schema and inserts and checks the data. Only after
 * that does it write the properties file, log the new user in through the session and redirect to
 * the restart URL.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.InstallFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.PasswordCalculatorFacade;
import cz.peldezo.likee.web.commands.InstallCommand;
import cz.peldezo.likee.web.commands.LoginCommand;
import cz.peldezo.likee.web.validation.InstallValidator;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Controller for installation.
 */
@Controller
public class InstallController {
	@Autowired
	private InstallFacade installLogic;
	@Autowired
	private InstallValidator installValidator;
	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;
	@Autowired
	private PasswordCalculatorFacade passwordCalculatorLogic;

	/**
	 * Named after the runtime class, so a subclass would log under its own name.
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	/**
	 * Index for optional login/installation.
	 */
	@RequestMapping(value = "/index.do", method = RequestMethod.GET)
	public String onIndex(Model m, HttpSession session) {
		// Tests whether there is external properties file..
		String externalPropertiesFile = installLogic.getExternalPropertiesFile();
		// A null session, a null or empty path, or a path not on disk all lead to installation.
		// Example: the configured file is absent, so the redirect goes to newInstall.do; once the
		// POST has written it, index.do leads to statistics.
		if (session == null || (externalPropertiesFile == null) || (externalPropertiesFile.length() == 0)
				|| (!new File(externalPropertiesFile).exists())) {
			return "redirect:/newInstall.do";
		} else {
			return "redirect:/showStatistics.do";
		}
	}

	@RequestMapping(value = "/newInstall.do", method = RequestMethod.GET)
	public String onNewInstall(Model m) {
		// The reverse of the guard in the other controllers: installation is offered only while
		// the initial database is in use.
		if (!likeeUtilsLogic.isConnectedToInitialDatabase()) {
			return "error/notInitialDatabase";
		}
		InstallCommand installCommand = new InstallCommand("new");
		m.addAttribute("installCommand", installCommand);
		String dbDir = System.getProperty("user.home");
		// Suggested database directory: the user home, then hsqldb, then likee, joined with the
		// platform separator.
		dbDir = dbDir + System.getProperty("file.separator") + "hsqldb" + System.getProperty("file.separator") + "likee";
		// escape backslashes in the path
		dbDir = dbDir.replace("\\", "\\\\");
		// Example: a home directory of C:\Users\a gives C:\\Users\\a\\hsqldb\\likee in the model,
		// with each backslash doubled.
		m.addAttribute("userHomeDir", dbDir);
		return "install";
	}

	@RequestMapping(value = "/newInstall.do", method = RequestMethod.POST)
	public String onNewInstallSubmit(Model m, @ModelAttribute("installCommand") final InstallCommand installCommand,
			Errors errors, HttpSession session) {

		if (!likeeUtilsLogic.isConnectedToInitialDatabase()) {
			return "error/notInitialDatabase";
		}

		installValidator.validate(installCommand, errors);

		if (errors.hasErrors()) {
			// The invalid command goes back to the form together with the same suggested directory
			// computed in onNewInstall.
			m.addAttribute("installCommand", installCommand);
			String dbDir = System.getProperty("user.home");
			dbDir = dbDir + System.getProperty("file.separator") + "hsqldb" + System.getProperty("file.separator")
					+ "likee";
			// escape backslashes in the path
			dbDir = dbDir.replace("\\", "\\\\");
			m.addAttribute("userHomeDir", dbDir);
			return "install";
		}

		// Calculating password before using.
		String noHashPsw = installCommand.getPassword();
		// The hash replaces the plain password before the properties are built, so both the
		// properties and the session login command made at the end carry the hashed value.
		installCommand.setPassword(passwordCalculatorLogic.calculatePassword(noHashPsw));

		// Connection used for adding rows to database.
		Connection connection = null;
		// 1. update properties, but save none
		Properties externalProperties = installLogic.updateProperties(null, installCommand);
		// The four hibernate.connection.* values from the in-memory properties are used to open a
		// plain JDBC connection for the checks below.
		String driverClass = externalProperties.getProperty("hibernate.connection.driver_class");
		String url = externalProperties.getProperty("hibernate.connection.url");
		String username = externalProperties.getProperty("hibernate.connection.username");
		String password = externalProperties.getProperty("hibernate.connection.password");

		// 2. test DB setting
		try {
			// For an HSQLDB file database the files are checked first. Only
			// CannotGetJdbcConnectionException is caught below, so other exceptions from here
			// leave the handler.
			if (installLogic.isDatabaseHSQLDBFile(installCommand)) {
				installLogic.checkDbFiles(installCommand);
				logger.info("Checking of DB files went ok.");
			}
			connection = installLogic.getDbConnection(driverClass, url, username, password);
		} catch (CannotGetJdbcConnectionException e) {
			// Built once and logged by whichever failure branch returns an error view.
			StringBuffer errorBuffer = new StringBuffer("Could not establish connection to ");
			errorBuffer.append(url);
			errorBuffer.append(" as user ");
			errorBuffer.append(username);
			errorBuffer.append("using driver ");
			errorBuffer.append(driverClass);
			errorBuffer.append(".");
			// Cannot connect to db file.
			if (!installLogic.isDatabaseHSQLDBFile(installCommand)) {
				logger.error(errorBuffer.toString(), e);
				return "error/cantConnectToDb";
			} else {
				// But file is HSQLDB
				try {
					// Can copy files?
					installLogic.copyDatabaseFiles(installCommand);
					logger.info("Copying of DB files went ok.");
					connection = installLogic.getDbConnection(driverClass, url, username, password);
					logger.info("It is possible to connect to copied files.");
				} catch (IllegalStateException ex) {
					// Files could not be copied.
					logger.error(errorBuffer.toString(), ex);
					return "error/cantCopyDbFiles";
				} catch (CannotGetJdbcConnectionException ex) {
					// Still cannot connect to new DB files.
					logger.error(errorBuffer.toString(), ex);
					return "error/cantConnectToDb";
				}
			}
		}

		// 3. update of schema
		try {
			// A SQLException from either call is only logged, and the install continues. If
			// updateSchema fails, the insert is skipped, and the data check below decides whether
			// installation can go on.
			installLogic.updateSchema(installCommand);
			logger.info("Update schema went ok.");
			installLogic.insertDataToDatabase(connection, installCommand);
			logger.info("Data inserted correctly to DB.");
		} catch (SQLException e) {
			logger.warn("Data could not be added into database.");
		}

		// 4. test DB data
		try {
			// Either exception closes the connection and returns an error view before anything is
			// written, so no properties file exists and index.do keeps leading to installation.
			installLogic.checkDataInDatabase(connection);
			logger.info("Data in DB are correct.");
		} catch (SQLException e) {
			logger.error("Database does not include necessary values.", e);
			JdbcUtils.closeConnection(connection);
			return "error/dataNotOk";
		} catch (IllegalStateException e) {
			logger.error("Database does not include necessary values.", e);
			JdbcUtils.closeConnection(connection);
			return "error/dataNotOk";
		}

		// 5. adding data
		installLogic.insertDataToProperties(externalProperties);
		logger.info("Data inserted correctly to properties.");

		// 6. store properties
		installLogic.writeToPropertiesFile(installLogic.getExternalPropertiesFile(), externalProperties);
		logger.info("Properties file written to disk.");

		// 7. actions after installation
		try {
			// The close is skipped when no connection was obtained, and a failure to close is only
			// logged.
			if (connection != null) {
				connection.close();
				logger.info("Connection closed correctly.");
			}
		} catch (SQLException e) {
			logger.warn("Cannot close connection.", e);
		}

		// log user without opening a login.jsp
		LoginCommand loginCommand = new LoginCommand();
		loginCommand.setUsername(installCommand.getUsername());
		loginCommand.setPassword(installCommand.getPassword());
		// Puts the new user, with the hashed password, into the session as controllerUser, so no
		// login form is needed after the restart.
		session.setAttribute("controllerUser", loginCommand);

		logger.info("Restarting application context.");
		return "redirect:/restartAfterInstall.do";
	}

}
