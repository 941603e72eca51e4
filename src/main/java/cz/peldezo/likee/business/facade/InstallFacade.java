/*
 * Declares installation steps: merging an InstallCommand into Properties and writing them to a
 * file, opening a JDBC Connection from a driver class, URL and credentials, updating the schema,
 * inserting and checking data, and checking and copying HSQLDB file databases.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.web.commands.InstallCommand;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

public interface InstallFacade {

	String getExternalPropertiesFile();

	Properties updateProperties(Properties properties, InstallCommand command);

	void writeToPropertiesFile(String fileName, Properties properties);

	Connection getDbConnection(String driverClassName, String url, String username, String password);

	void updateSchema(InstallCommand command);

	/**
	 * Works on a Connection passed in by the caller, such as one from getDbConnection, and lets
	 * SQLException propagate.
	 */
	void insertDataToDatabase(Connection connection, InstallCommand command) throws SQLException;

	void checkDataInDatabase(Connection connection) throws SQLException, IllegalStateException;

	Properties insertDataToProperties(Properties properties);

	boolean isDatabaseHSQLDBFile(InstallCommand command);

	void checkDbFiles(InstallCommand command);

	void copyDatabaseFiles(InstallCommand command);
}
