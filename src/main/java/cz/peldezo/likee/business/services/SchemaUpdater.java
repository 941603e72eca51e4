package cz.peldezo.likee.business.services;

import cz.peldezo.likee.domain.AtCommand;
import cz.peldezo.likee.domain.LogCheckLoop;
import cz.peldezo.likee.domain.LogPattern;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.domain.StatisticsCounter;
import cz.peldezo.likee.domain.Url;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.HSQLDialect;
import org.hibernate.tool.hbm2ddl.SchemaUpdate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Creates or updates the database schema of the application.
 */
public class SchemaUpdater {

    /** Table with the configuration stored in the database */
    public static final String CONFIG_TABLE = "likee_config";

    /**
     * Creates or updates the tables of all entities and creates the configuration table if it does not exist.
     * Errors are logged.
     * @param dialect Hibernate dialect class name.
     * @param driverClass JDBC driver class name.
     * @param url connection url.
     * @param username database username.
     * @param password database password.
     */
    public static void initialization(String dialect, String driverClass, String url, String username, String password) {
        Properties properties = new Properties();
        properties.setProperty(Environment.DIALECT, dialect);
        properties.setProperty(Environment.DRIVER, driverClass);
        properties.setProperty(Environment.URL, url);
        properties.setProperty(Environment.USER, username);
        properties.setProperty(Environment.PASS, password == null ? "" : password);

        Configuration configuration = new Configuration();
        configuration.addAnnotatedClass(AtCommand.class);
        configuration.addAnnotatedClass(LogCheckLoop.class);
        configuration.addAnnotatedClass(LogPattern.class);
        configuration.addAnnotatedClass(LogUrl.class);
        configuration.addAnnotatedClass(Pattern.class);
        configuration.addAnnotatedClass(Module.class);
        configuration.addAnnotatedClass(Url.class);
        configuration.addAnnotatedClass(Reporter.class);
        configuration.addAnnotatedClass(StatisticsCounter.class);
        configuration.addProperties(properties);

        createConfigTable(Dialect.getDialect(properties), driverClass, url, username, password);

        SchemaUpdate schemaUpdate = new SchemaUpdate(configuration);
        schemaUpdate.execute(false, true);
        for (Object exception : schemaUpdate.getExceptions()) {
            Logger.getLogger(SchemaUpdater.class.getName()).log(Level.SEVERE, "Schema update error.", (Throwable) exception);
        }
    }

    /**
     * Creates the configuration table (id given by the database, unique_key unique, value) if it does not exist.
     * On HSQLDB it first allows column names starting with underscore (e.g. _name), which HSQLDB 2 rejects unless
     * regular names are switched off; the setting is stored in the database.
     * @param dialect Hibernate dialect of the database.
     * @param driverClass JDBC driver class name.
     * @param url connection url.
     * @param username database username.
     * @param password database password.
     */
    private static void createConfigTable(Dialect dialect, String driverClass, String url, String username, String password) {
        Connection connection = null;
        try {
            connection = new DriverManagerDataSource(driverClass, url, username, password).getConnection();
            Statement statement = connection.createStatement();
            try {
                if (dialect instanceof HSQLDialect) {
                    statement.execute("SET DATABASE SQL REGULAR NAMES FALSE");
                }
                if (existsTable(connection.getMetaData(), CONFIG_TABLE)) {
                    return;
                }
                StringBuilder sql = new StringBuilder("create table ").append(CONFIG_TABLE).append(" (id ");
                if (dialect.supportsIdentityColumns()) {
                    if (dialect.hasDataTypeInIdentityColumn()) {
                        sql.append(dialect.getTypeName(Types.BIGINT)).append(' ');
                    }
                    sql.append(dialect.getIdentityColumnString(Types.BIGINT));
                } else {
                    sql.append(dialect.getTypeName(Types.BIGINT)).append(" not null");
                }
                sql.append(", unique_key varchar(255) unique, value varchar(255), primary key (id))");
                sql.append(dialect.getTableTypeString());
                statement.execute(sql.toString());
            } finally {
                statement.close();
            }
            Logger.getLogger(SchemaUpdater.class.getName()).log(Level.INFO, "Table " + CONFIG_TABLE + " created.");
        } catch (SQLException ex) {
            Logger.getLogger(SchemaUpdater.class.getName()).log(Level.SEVERE, "Table " + CONFIG_TABLE + " cannot be created.", ex);
        } finally {
            closeConnection(connection);
        }
    }

    /**
     * Closes the connection (if any).
     * @param connection connection to close or null.
     */
    private static void closeConnection(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.getLogger(SchemaUpdater.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Checks if the table exists (the name is compared case-insensitively).
     * @param metaData metadata of the database.
     * @param tableName name of the table.
     * @return true if the table exists and false otherwise.
     * @throws SQLException when the metadata cannot be read.
     */
    private static boolean existsTable(DatabaseMetaData metaData, String tableName) throws SQLException {
        ResultSet tables = metaData.getTables(null, null, null, new String[]{"TABLE"});
        try {
            while (tables.next()) {
                if (tableName.equalsIgnoreCase(tables.getString("TABLE_NAME"))) {
                    return true;
                }
            }
            return false;
        } finally {
            tables.close();
        }
    }
}
