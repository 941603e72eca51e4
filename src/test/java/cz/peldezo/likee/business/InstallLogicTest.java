/*
 * Runs the database steps of InstallLogic against an HSQLDB file database kept in a new folder
 * under target/, named with System.nanoTime() so each run starts with no files. The main test
 * checks that the database files are missing until copyDatabaseFiles creates them. It then builds
 * the properties, opens a connection from them, updates the schema, inserts and checks the data,
 * and reads the result back both by plain SQL and through Commons Configuration's
 * DatabaseConfiguration over likee_config. It finishes by installing again with a new user and
 * writing the properties file. The smaller tests expect failures for a file URL without a folder,
 * an unreachable server and a schema without config rows.
 */
package cz.peldezo.likee.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.configuration.DatabaseConfiguration;
import org.junit.Test;
import org.springframework.jdbc.CannotGetJdbcConnectionException;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import cz.peldezo.likee.web.commands.InstallCommand;

/**
 * The install's database work, done in the order InstallController does it, on an HSQLDB file database in target/.
 */
public class InstallLogicTest {

    private final InstallLogic installLogic = new InstallLogic();

    /**
     * Builds a "new" install on an HSQLDB file database named likee inside dir, with user SA and
     * an empty password; the admin username set here is what the main test later reads back from
     * likee_config.
     */
    private InstallCommand hsqldbCommand(File dir) {
        InstallCommand command = new InstallCommand("new");
        command.setDatabaseType("HSQLDB");
        command.setDbUrl("jdbc:hsqldb:file:" + dir.getAbsolutePath() + "/likee");
        command.setDbUsername("SA");
        command.setDbPassword("");
        command.setUsername("admin");
        command.setPassword("hashOfPassword");
        return command;
    }

    @Test
    public void installsOnHsqldbFileDatabase() throws Exception {
        // The unique folder means no files from an earlier run can make the first checkDbFiles
        // pass.
        File dir = new File("target/install-" + System.nanoTime());
        InstallCommand command = hsqldbCommand(dir);
        assertTrue(installLogic.isDatabaseHSQLDBFile(command));
        // Before the copy the check must throw CannotGetJdbcConnectionException; fail() catches
        // the case where it quietly succeeds.
        try {
            installLogic.checkDbFiles(command);
            fail("no database files yet");
        } catch (CannotGetJdbcConnectionException expected) {
        }
        installLogic.copyDatabaseFiles(command);
        installLogic.checkDbFiles(command);

        // The connection is opened with the driver class and URL from the built properties rather
        // than from the command, so this also checks that those two keys are filled in.
        Properties properties = installLogic.insertDataToProperties(installLogic.updateProperties(null, command));
        Connection connection = installLogic.getDbConnection(properties.getProperty("hibernate.connection.driver_class"),
                properties.getProperty("hibernate.connection.url"), "SA", "");
        // The schema is updated before the data is inserted, and the queries below expect one
        // username row, six AT command rows and no modules.
        installLogic.updateSchema(command);
        installLogic.insertDataToDatabase(connection, command);
        installLogic.checkDataInDatabase(connection);

        ResultSet rs = connection.createStatement().executeQuery("select value from likee_config where unique_key = 'username'");
        assertTrue(rs.next());
        assertEquals("admin", rs.getString(1));
        rs = connection.createStatement().executeQuery("select count(*) from likee_atcommand");
        rs.next();
        assertEquals(6, rs.getInt(1));
        rs = connection.createStatement().executeQuery("select count(*) from likee_module");
        rs.next();
        assertEquals(0, rs.getInt(1));

        // the configuration the application reads and writes later inserts rows without an id
        DatabaseConfiguration config = new DatabaseConfiguration(new DriverManagerDataSource(
                properties.getProperty("hibernate.connection.url"), "SA", ""), "likee_config", "unique_key", "value");
        // The install must have stored url_call as "3", and a key that the install never wrote
        // must be settable and read back.
        assertEquals("3", config.getString("url_call"));
        config.setProperty("enabled", "true");
        assertTrue(config.getBoolean("enabled"));

        // installing again onto the same database keeps one row per key and takes the new user
        command.setUsername("admin2");
        // The second insert may throw because the rows already exist; the test ignores that and
        // checks only the outcome: a single "enabled" row and the new username.
        try {
            installLogic.insertDataToDatabase(connection, command);
        } catch (SQLException rowsAreThereAlready) {
        }
        assertEquals(1, config.getList("enabled").size());
        assertEquals("admin2", config.getString("username"));

        File file = new File(dir, "likee.properties.out");
        // The written file is loaded back with Properties.load to check the dialect, the sample
        // time and the daily report cron expression.
        installLogic.writeToPropertiesFile(file.getPath(), properties);
        Properties stored = new Properties();
        stored.load(new FileInputStream(file));
        assertEquals("org.hibernate.dialect.HSQLDialect", stored.getProperty("hibernate.dialect"));
        assertEquals("360000", stored.getProperty("sample_time"));
        assertEquals("0 0 11 * * ?", stored.getProperty("daily_report"));
        connection.close();
    }

    @Test(expected = CannotGetJdbcConnectionException.class)
    public void databaseFileNamedWithoutAFolderIsLookedForInTheWorkingDirectory() {
        InstallCommand command = hsqldbCommand(new File("target"));
        // The unique relative name means no such file can be present in the working directory, so
        // the check must throw.
        command.setDbUrl("jdbc:hsqldb:file:likee" + System.nanoTime());
        installLogic.checkDbFiles(command); // not there yet: the install copies them
    }

    @Test(expected = CannotGetJdbcConnectionException.class)
    public void unreachableDatabaseIsRefused() {
        // No HSQLDB server is expected on port 1 of localhost, so opening the connection must
        // fail.
        installLogic.getDbConnection("org.hsqldb.jdbcDriver", "jdbc:hsqldb:hsql://localhost:1/none", "SA", "");
    }

    @Test(expected = IllegalStateException.class)
    public void databaseWithoutConfigRowsFailsTheDataCheck() throws Exception {
        File dir = new File("target/install-" + System.nanoTime());
        InstallCommand command = hsqldbCommand(dir);
        // Only the schema is created, without copying files or inserting data; checkDataInDatabase
        // must then throw IllegalStateException, and finally closes the connection even while that
        // exception propagates.
        installLogic.updateSchema(command);
        Connection connection = installLogic.getDbConnection("org.hsqldb.jdbcDriver", command.getDbUrl(), "SA", "");
        try {
            installLogic.checkDataInDatabase(connection);
        } finally {
            connection.close();
        }
    }
}
