package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.InstallFacade;
import cz.peldezo.likee.business.services.PeldezoDataSource;
import cz.peldezo.likee.business.services.SchemaUpdater;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.web.commands.InstallCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Logic responsible for installation and first-time configuration of Likee.
 */
public class InstallLogic implements InstallFacade {

    /**
     * The three arrays are parallel. Index i in DATABASE_TYPES selects DRIVERS[i] and DIALECTS[i],
     * so any new entry must go at the same position in all three. HSQLDB_INDEX depends on HSQLDB
     * staying first.
     */
    private static final String[] DATABASE_TYPES = new String[]{"HSQLDB", "MySQL", "PostgreSQL"};
    private static final String[] DRIVERS = new String[]{"org.hsqldb.jdbcDriver", "com.mysql.jdbc.Driver", "org.postgresql.Driver"};
    private static final String[] DIALECTS = new String[]{"org.hibernate.dialect.HSQLDialect", "org.hibernate.dialect.MySQLDialect", "org.hibernate.dialect.PostgreSQLDialect"};
    /**
     * This is resolved once, when the class loads, from the JVM's user.home and file.separator.
     * For example, a home of /home/likee gives /home/likee/likee.properties.
     */
    private static final String EXTERNAL_PROPERTIES_FILEPATH = System.getProperty("user.home") + System.getProperty("file.separator") + "likee.properties";
    /**
     * This must equal the position of "HSQLDB" in DATABASE_TYPES.
     */
    private static final int HSQLDB_INDEX = 0;

    private static final String URL_CALL_DEFAULT_VALUE = "3";
    private static final String PATTERN_CALL_DEFAULT_VALUE = "10";
    private static final String PIN_DEFAULT_VALUE = "1234";
    private static final String DELETE_LOG_DEFAULT_VALUE = "3";
    private static final String ENABLED_DEFAULT_VALUE = "false";
    private static final String GSM_REPORT_DEFAULT_VALUE = "false";
    private static final String MAIL_FROM_DEFAULT_VALUE = "";
    private static final String MAIL_HOST_DEFAULT_VALUE = "";
    private static final String MAIL_PORT_DEFAULT_VALUE = "25";
    /**
     * This is a six-field cron expression (seconds, minutes, hours, day of month, month, day of
     * week) that fires every day at 11:00:00.
     */
    private static final String DAILY_REPORT_DEFAULT_VALUE = "0 0 11 * * ?";
    private static final String COM_PORT_NAME_DEFAULT_VALUE = "";
    private static final String SAMPLE_TIME_DEFAULT_VALUE = "360000";
    private static final String IP_ADDRESS_DEFAULT_VALUE = "";
    private static final String MAIL_PERIOD_DEFAULT_VALUE = "10000";

    /**
     * Updates specified properties (if they are not null) with the database properties - dialect, driver class,
     * connection url, username and password. The method updates the properties if the user specify a known database
     * type. If the specified database type is unknown to the application the method returns null.
     * @param updateProperties properties to update.
     * @param installCommand user's input.
     * @return updated properties with the database settings or null if the database type is unknown to
     * the application.
     */
    public Properties updateProperties(Properties updateProperties, InstallCommand installCommand) {
        // An index of -1 means the database type is unknown. Nothing is touched and null is
        // returned, so callers must check for null.
        int databaseIndex = getConnectionDriverClassIndex(installCommand);
        if (databaseIndex > -1) {
            Properties properties = updateProperties;
            // A null argument yields a new Properties holding only the five connection keys.
            // Otherwise the given object is changed in place and that same object is returned.
            if (properties == null) {
                properties = new Properties();
            } else {
                // properties without change
            }
            properties.setProperty("hibernate.dialect", DIALECTS[databaseIndex]);
            properties.setProperty("hibernate.connection.driver_class", DRIVERS[databaseIndex]);
            properties.setProperty("hibernate.connection.url", getConnectionUrl(installCommand));
            properties.setProperty("hibernate.connection.username", getConnectionUsername(installCommand));
            properties.setProperty("hibernate.connection.password", getConnectionPassword(installCommand));
            return properties;
        } else {
            return null;
        }
    }

    /**
     * Stores the specified properties into the specified parameter file.
     * @param parameter path to the file where the properties should be stored. With all directories.
     * @param properties properties to store in the file described in the parameter.
     */
    public void writeToPropertiesFile(String parameter, Properties properties) {
        // The target file is replaced, not appended to. Properties.store still writes a timestamp
        // comment line even though the comment argument is null.
        OutputStream outputStream;
        try {
            outputStream = new FileOutputStream(parameter);
            properties.store(outputStream, null);
            outputStream.close();
            // properties stored to the external file
        } catch (IOException ex) {
            // write errors are ignored
        }
    }

    /**
     * Returns connection to the db specified by the parameters.
     * @param driverClass JDBC driver class name.
     * @param url connection url.
     * @param username database username.
     * @param password database password.
     * @return connection to the db.
     */
    public Connection getDbConnection(String driverClass, String url, String username, String password) {
        DataSource ds = null;
        Connection conn = null;
        // A DriverManagerDataSource opens a new physical connection on each request, so the caller
        // owns the returned connection. DataSourceUtils turns a failure to connect into the
        // unchecked CannotGetJdbcConnectionException rather than an SQLException.
        ds = new DriverManagerDataSource(driverClass, url, username, password);
        conn = DataSourceUtils.getConnection(ds);
        return conn;
    }

    /**
     * Updates schema of the database.
     * @param installCommand user's input.
     */
    public void updateSchema(InstallCommand installCommand) {
        // An unknown database type leaves the schema untouched and gives the caller no signal.
        int databaseIndex = getConnectionDriverClassIndex(installCommand);
        if (databaseIndex > -1) {
            String dialect = DIALECTS[databaseIndex];
            String dbDriver = DRIVERS[databaseIndex];
            String dbUrl = getConnectionUrl(installCommand);
            String dbUsername = getConnectionUsername(installCommand);
            String dbPassword = getConnectionPassword(installCommand);
            // This uses the same index lookup as updateProperties, so the schema is built against
            // the same driver, dialect and URL that the properties file names.
            SchemaUpdater.initialization(dialect, dbDriver, dbUrl, dbUsername, dbPassword);
        } else {
            // unknown database
        }
    }

    /**
     * Inserts data into the database to the likee_config and likee_atcommand tables (if they are not there already).
     * @param conn connection to the database
     * @param installCommand user's input.
     */
    public void insertDataToDatabase(Connection conn, InstallCommand installCommand) throws SQLException {
        // Each insert has its own try, so a failing row, for example one that is already present,
        // does not stop the rest. Only the first SQLException is kept, and it is rethrown after
        // every row has been attempted.
        Statement statement = conn.createStatement();
        SQLException sqlException = null;
        
        try {
            statement.execute("insert into likee_config (unique_key, value) values ('url_call', '" + URL_CALL_DEFAULT_VALUE + "')");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_config (unique_key, value) values ('pattern_call', '" + PATTERN_CALL_DEFAULT_VALUE + "')");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_config (unique_key, value) values ('pin', '" + PIN_DEFAULT_VALUE + "')");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_config (unique_key, value) values ('delete_log', '" + DELETE_LOG_DEFAULT_VALUE + "')");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_config (unique_key, value) values ('enabled', '" + ENABLED_DEFAULT_VALUE + "')");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_config (unique_key, value) values ('gsm_report', '" + GSM_REPORT_DEFAULT_VALUE + "')");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_config (unique_key, value) values ('mail_from', '" + MAIL_FROM_DEFAULT_VALUE + "')");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_config (unique_key, value) values ('mail_host', '" + MAIL_HOST_DEFAULT_VALUE + "')");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_config (unique_key, value) values ('mail_port', '" + MAIL_PORT_DEFAULT_VALUE + "')");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        // Only username and password fall back to an update when the insert fails. A rerun
        // therefore replaces the credentials with the new input, while the other config rows keep
        // the values they already hold. An error is recorded only if the update also fails.
        try {
            // The credentials come from user input and are bound as parameters. The fixed defaults
            // above are written directly into the SQL text.
            executeWithValue(conn, "insert into likee_config (unique_key, value) values ('username', ?)", installCommand.getUsername());
        } catch (SQLException sQLException) {
            // update instead of insert
            try {
                executeWithValue(conn, "update likee_config set value=? where unique_key='username'", installCommand.getUsername());
            } catch (SQLException sQLException2) {
                if (sqlException == null) sqlException = sQLException2; 
            }
        }
        try {
            executeWithValue(conn, "insert into likee_config (unique_key, value) values ('password', ?)", installCommand.getPassword());
        } catch (SQLException sQLException) {
            // update instead of insert
            try {
                executeWithValue(conn, "update likee_config set value=? where unique_key='password'", installCommand.getPassword());
            } catch (SQLException sQLException2) {
                if (sqlException == null) sqlException = sQLException2; 
            }            
        }
        
        // The AT command rows use the fixed ids 1 to 6 with version 0. Their names must match the
        // list checked in checkDataInDatabase.
        try {
            statement.execute("insert into likee_atcommand (atcommand_id,at_command_name,at_command_value,at_command_ok_response,version) values (1,'validate','AT+CREG?',',1',0)");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_atcommand (atcommand_id,at_command_name,at_command_value,at_command_ok_response,version) values (2,'call','ATD','OK|NO ANSWER|NO CARRIER|BUSY',0)");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_atcommand (atcommand_id,at_command_name,at_command_value,at_command_ok_response,version) values (3,'login','AT+CPIN=','OK',0)");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_atcommand (atcommand_id,at_command_name,at_command_value,at_command_ok_response,version) values (4,'message','AT+CMGS=','OK',0)");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_atcommand (atcommand_id,at_command_name,at_command_value,at_command_ok_response,version) values (5,'messageFormat','AT+CSMP=0,0,0,0','OK',0)");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        try {
            statement.execute("insert into likee_atcommand (atcommand_id,at_command_name,at_command_value,at_command_ok_response,version) values (6,'initialize','AT+CREG?','OK',0)");
        } catch (SQLException sQLException) {
            if (sqlException == null) sqlException = sQLException; 
        }
        
        // The statement is closed before the first recorded failure is rethrown. By then every row
        // has already been attempted.
        statement.close();
        if (sqlException != null) {
            throw sqlException;
        }
    }

    /**
     * Executes the specified statement with the single parameter bound to the value.
     * @param conn connection to the database
     * @param sql statement with one parameter placeholder.
     * @param value value of the parameter.
     */
    private void executeWithValue(Connection conn, String sql, String value) throws SQLException {
        // The statement is closed in finally, so a failed insert does not leave it open when the
        // update fallback prepares another one.
        PreparedStatement preparedStatement = conn.prepareStatement(sql);
        try {
            preparedStatement.setString(1, value);
            preparedStatement.execute();
        } finally {
            preparedStatement.close();
        }
    }

    /**
     * Exception occur when somethign is wrong with the database.
     * @param conn connection to the database
     * @throws SQLException - when something is wrong with the database.
     */
    public void checkDataInDatabase(Connection conn) throws SQLException {
        // Checking stops at the first missing row with an unchecked IllegalStateException, which a
        // handler catching only SQLException will not intercept. The keys must match those written
        // by insertDataToDatabase.
        Statement statement = conn.createStatement();
        checkConfigItemInDatabase(statement, "url_call");
        checkConfigItemInDatabase(statement, "pattern_call");
        checkConfigItemInDatabase(statement, "pin");
        checkConfigItemInDatabase(statement, "delete_log");
        checkConfigItemInDatabase(statement, "enabled");
        checkConfigItemInDatabase(statement, "gsm_report");
        checkConfigItemInDatabase(statement, "mail_from");
        checkConfigItemInDatabase(statement, "mail_host");
        checkConfigItemInDatabase(statement, "mail_port");
        checkConfigItemInDatabase(statement, "username");
        checkConfigItemInDatabase(statement, "password");

        checkAtCommandItemInDatabase(statement, "validate");
        checkAtCommandItemInDatabase(statement, "call");
        checkAtCommandItemInDatabase(statement, "initialize");
        checkAtCommandItemInDatabase(statement, "login");
        checkAtCommandItemInDatabase(statement, "message");
        checkAtCommandItemInDatabase(statement, "messageFormat");
        statement.close();
    }
    private void checkConfigItemInDatabase(Statement statement, String item) throws SQLException, IllegalStateException {
        // Only the presence of the row is tested, so a row with an empty value, such as the
        // default mail_from, still passes.
        ResultSet resultSet = statement.executeQuery("select * from likee_config where UNIQUE_KEY = '"+item+"'");
        if (!resultSet.next()) {
            throw new IllegalStateException("Row "+item+" is not present in database.");
        }        
    }
    private void checkAtCommandItemInDatabase(Statement statement, String item) throws SQLException, IllegalStateException {
        ResultSet resultSet = statement.executeQuery("select * from likee_atcommand where at_command_name = '"+item+"'");
        if (!resultSet.next()) {
            throw new IllegalStateException("Row "+item+" is not present in database.");
        }
    }

    /**
     * Inserts default application properties.
     * @param properties where the parameters should be inserted.
     * @return properties with the inserted parameters.
     */
    public Properties insertDataToProperties(Properties properties) {
        // These five keys go into the properties object, not the likee_config table. Calling put
        // replaces any value already stored under the same key.
        properties.put("sample_time", SAMPLE_TIME_DEFAULT_VALUE);
        properties.put("daily_report", DAILY_REPORT_DEFAULT_VALUE);
        properties.put("ip_address", IP_ADDRESS_DEFAULT_VALUE);
        properties.put("com_port_name", COM_PORT_NAME_DEFAULT_VALUE);
        properties.put("mail_period", MAIL_PERIOD_DEFAULT_VALUE);
        return properties;
    }

    /**
     * Returns path to the file where the properties where the database properties should be stored.
     * @return path to the file to use to store database connection properties.
     */
    public String getExternalPropertiesFile() {
        return EXTERNAL_PROPERTIES_FILEPATH;
    }

    /**
     * Checks if the installCommand specifies HSQLDB database file.
     * @param installCommand user's input.
     * @return true is the installCommand specifies HSQLDB database file and false otherwise.
     */
    public boolean isDatabaseHSQLDBFile(InstallCommand installCommand) {
        // Both conditions are required. A file URL with a type other than HSQLDB, or a null URL,
        // gives false.
        if (getConnectionDriverClassIndex(installCommand) == HSQLDB_INDEX) { // is HSQLDB
            if (getConnectionUrl(installCommand) != null && getConnectionUrl(installCommand).startsWith("jdbc:hsqldb:file:")) { // is the url set to file?
                return true;
            } else { // not file
                // do nothing
            }
        } else { // not HSQLDB
            // do nothing
        }
        return false;
    }

    /**
     * Checks if the proper database files exists and if they do not exists it throws an exception.
     * @param installCommand user's input.
     */
    public void checkDbFiles(InstallCommand installCommand) {
        // The URL must start with "jdbc:hsqldb:file:", so this is only meaningful after
        // isDatabaseHSQLDBFile returned true. For example, "jdbc:hsqldb:file:data\likee" becomes
        // path "data" and name "likee", so both data/likee.log and data/likee.properties must
        // exist. A bare "likee" becomes "./likee" with path ".".
        String destinationFilename = getConnectionUrl(installCommand).substring("jdbc:hsqldb:file:".length());
        destinationFilename = destinationFilename.replace("\\", "/");
        if (destinationFilename.lastIndexOf("/") == -1) { // a file name alone is in the working directory
            destinationFilename = "./" + destinationFilename;
        }
        String destinationPath = destinationFilename.substring(0, destinationFilename.lastIndexOf("/")); // path to filename.properties
        destinationFilename = destinationFilename.substring(destinationFilename.lastIndexOf("/") + 1);
        File logFile = new File(destinationPath + System.getProperty("file.separator") + destinationFilename + ".log");
        File propertiesFile = new File(destinationPath + System.getProperty("file.separator") + destinationFilename + ".properties");
        if (logFile.exists() && propertiesFile.exists()) {
            // SUCCESS
        } else {
            // A missing file is reported as the same unchecked exception type that getDbConnection
            // raises when it cannot connect.
            throw new CannotGetJdbcConnectionException("DB files not present.", new SQLException());
        }
    }

    /**
     * Copies the database files from the resources to the database folder.
     * @param installCommand user's input.
     */
    public void copyDatabaseFiles(InstallCommand installCommand) {
        // This uses the same normalisation as checkDbFiles, so the files land exactly where that
        // check later looks for them.
        String destinationFilename = getConnectionUrl(installCommand).substring("jdbc:hsqldb:file:".length());
        destinationFilename = destinationFilename.replace("\\", "/");
        if (destinationFilename.lastIndexOf("/") == -1) { // a file name alone is in the working directory
            destinationFilename = "./" + destinationFilename;
        }
        String destinationPath = destinationFilename.substring(0, destinationFilename.lastIndexOf("/")); // path to filename.properties
        // "/" is passed as the separator because backslashes were already replaced above. For
        // "./db/likee" this creates "./db".
        createDirectoryForFile(destinationFilename, "/");
        String sourcePath = null;
        try {
            sourcePath = Utils.getResourceUsingClassLoader(this, "hsqldb");
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(PeldezoDataSource.class.getName()).log(Level.SEVERE, null, ex);
        }
        File sourceDirectory = new File(sourcePath);
        if (sourceDirectory.isDirectory()) {
            String[] files = sourceDirectory.list();
            if (files != null) {
                // Only the top level of the resource directory is copied. Files already at the
                // destination are overwritten.
                for (String filename : sourceDirectory.list()) {
                    copyfile(sourceDirectory.getPath() + System.getProperty("file.separator") + filename, destinationPath + System.getProperty("file.separator") + filename);
                }
            } else {
                // do nothing here 'cause it is all set
            }
        } else {
            Logger.getLogger(PeldezoDataSource.class.getName()).log(Level.SEVERE, "Source is not a directory.", (Throwable) null);
        }
    }

    /**
     * Copy String representing path to the source to String path of the destination.
     * @param srFile path to the source.
     * @param dtFile strpath to the destination.
     */
    private static void copyfile(String srFile, String dtFile) {
        try {
            File f1 = new File(srFile);
            File f2 = new File(dtFile);
            InputStream in = new FileInputStream(f1);

            //For Overwrite the file.
            OutputStream out = new FileOutputStream(f2);

            // The stream is copied in chunks of 1024 bytes until read reports the end of the
            // stream.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            Logger.getLogger(InstallLogic.class.getName()).log(Level.INFO, "File " + srFile + " copied.");
        } catch (FileNotFoundException ex) {
            String error = "File " + srFile + " cannot be found.";
            Logger.getLogger(InstallLogic.class.getName()).log(Level.SEVERE, error, ex);
            // Every failure becomes an unchecked IllegalStateException, which stops copying the
            // remaining files.
            throw new IllegalStateException(error);
        } catch (IOException e) {
            String error = "File " + srFile + " cannot be written to " + dtFile + ".";
            Logger.getLogger(InstallLogic.class.getName()).log(Level.SEVERE, error, e);
            throw new IllegalStateException(error);
        }
    }


    /**
     * Returns index of the list of know databases.
     * @param installCommand user's input.
     * @return index of the database from the list of supported of databases or -1 if its not known.
     */
    private int getConnectionDriverClassIndex(InstallCommand installCommand) {
        // The comparison is case-sensitive after trimming the input. For example, " MySQL " gives
        // 1 but "mysql" gives -1. A null database type throws NullPointerException.
        int databaseIndex = -1;
        for (int i = 0; i < DATABASE_TYPES.length; i++) {
            String databaseType = DATABASE_TYPES[i];
            if (databaseType.equals(installCommand.getDatabaseType().trim())) { // this database is known
                databaseIndex = i;
                break;
            } else { // not this database
                // do nothing
            }
        }
        return databaseIndex;
    }

    /**
     * Return connection url.
     * @param installCommand user's input.
     * @return connection url from the installCommand.
     */
    private String getConnectionUrl(InstallCommand installCommand) {
        return installCommand.getDbUrl();
    }

    /**
     * Return username.
     * @param installCommand user's input.
     * @return username for the database filled as installCommand parameter.
     */
    private String getConnectionUsername(InstallCommand installCommand) {
        return installCommand.getDbUsername();
    }

    /**
     * Return password for the database.
     * @param installCommand user's input.
     * @return password for the database.
     */
    private String getConnectionPassword(InstallCommand installCommand) {
        return installCommand.getDbPassword();
    }

    /**
     * Creates directory for the file specified in fileToCreatePathFor.
     * @param fileToCreatePathFor
     * @param fileSeparator
     */
    private void createDirectoryForFile(String fileToCreatePathFor, String fileSeparator) {
        // Only the part before the last separator is created. A name with no separator needs no
        // directory and is left alone. An existing regular file at that path is rejected.
        int lastSeparatorIndex = fileToCreatePathFor.lastIndexOf(fileSeparator);
        if (lastSeparatorIndex > -1) {
            String path = fileToCreatePathFor.substring(0, lastSeparatorIndex);
            File dir = new File(path);
            if (!dir.exists()) { // directory does not exist - create the directory
                File newDirs = new File(path);
                if (!newDirs.mkdirs()) { // cannot create directories - probably no permission
                    String error = "Cannot create directory for file " + fileToCreatePathFor + ". Propbably don't have permission to do so.";
                    Logger.getLogger(InstallLogic.class.getName()).log(Level.SEVERE, error);
                    throw new IllegalStateException(error);
                } else { // everything OK here
                }
            } else { // directory exists
                if (dir.isDirectory()) { // and is directory
                } else { // is not directory
                    String error = "File " + fileToCreatePathFor + " exists. Should be directory.";
                    Logger.getLogger(InstallLogic.class.getName()).log(Level.SEVERE, error);
                    throw new IllegalStateException(error);
                }
            }
        }
    }

}
