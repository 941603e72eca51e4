package cz.peldezo.likee.business.services;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Data source of the application. The connection settings are read from the properties file
 * in the user's home directory (written during the installation). When the file does not exist,
 * the data source connects to the initial in-memory database, i.e. the application is not installed yet.
 */
public class PeldezoDataSource extends DriverManagerDataSource {

    /** JDBC driver of the initial database */
    public static final String INITIAL_DATABASE_DRIVER = "org.hsqldb.jdbcDriver";
    /** Connection url of the initial database */
    public static final String INITIAL_DATABASE_URL = "jdbc:hsqldb:mem:likeeinitial";
    /** Username of the initial database */
    public static final String INITIAL_DATABASE_USERNAME = "SA";
    /** Password of the initial database */
    public static final String INITIAL_DATABASE_PASSWORD = "";

    /**
     * Creates the data source connected to the initial database.
     */
    public PeldezoDataSource() {
        setInitialDatabase();
    }

    /**
     * Sets the connection settings of the initial database.
     */
    private void setInitialDatabase() {
        setDriverClassName(INITIAL_DATABASE_DRIVER);
        setUrl(INITIAL_DATABASE_URL);
        setUsername(INITIAL_DATABASE_USERNAME);
        setPassword(INITIAL_DATABASE_PASSWORD);
    }

    /**
     * Sets the name of the properties file, which is loaded from the user's home directory.
     * If the file exists, the connection settings are taken from it, otherwise the initial database is used.
     * @param propertiesFileInUserDir name of the properties file.
     */
    public void setPropertiesFileInUserDir(String propertiesFileInUserDir) {
        String absolutePropertiesFilename = System.getProperty("user.home") + System.getProperty("file.separator") + propertiesFileInUserDir;

        File dataSourcePropertiesFile = new File(absolutePropertiesFilename);

        if (dataSourcePropertiesFile.exists()) {
            Properties properties = new Properties();
            try {
                InputStream inputStream = new FileInputStream(dataSourcePropertiesFile);
                try {
                    properties.load(inputStream);
                } finally {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.getLogger(PeldezoDataSource.class.getName()).log(Level.SEVERE, null, e);
                setInitialDatabase();
                return;
            }
            setDriverClassName(properties.getProperty("hibernate.connection.driver_class"));
            setUrl(properties.getProperty("hibernate.connection.url"));
            setUsername(properties.getProperty("hibernate.connection.username"));
            setPassword(properties.getProperty("hibernate.connection.password"));
            Logger.getLogger(PeldezoDataSource.class.getName()).log(Level.INFO, "Connecting to " + getUrl() + ".");
        } else {
            setInitialDatabase();
            Logger.getLogger(PeldezoDataSource.class.getName()).log(Level.INFO, "File " + absolutePropertiesFilename + " does not exist. Connecting to the initial database.");
        }
    }
}
