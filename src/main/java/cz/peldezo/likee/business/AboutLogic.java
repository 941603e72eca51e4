/*
 * Collects read-only "about" information for display: the JDBC driver name, URL and user name of
 * the injected DataSource, and the configured application version. Each call returns a fresh map
 * keyed by the constants below. setDataSource must run before getDatabaseInfoMap, and
 * setLikeeVersion before getApplicationInfoMap, or the version is null.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.AboutFacade;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.springframework.jdbc.support.JdbcUtils;

public class AboutLogic implements AboutFacade {

    /**
     * Keys of the map built by getDatabaseInfoMap.
     */
    private static final String DATABASE_DRIVER_CLASS = "databaseDriverClass";
    private static final String DATABASE_URL = "databaseUrl";
    private static final String DATABASE_USERNAME = "databaseUsername";
    /**
     * Public so that callers can read the version entry from the map returned by
     * getApplicationInfoMap.
     */
    public static final String APP_VERSION_KEY = "appVersion";
    private DataSource dataSource;
    private String likeeVersion;

    /**
     * Opens a connection only to read its metadata, then closes it again.
     */
    @Override
    public Map<String, String> getDatabaseInfoMap() {

        Map<String, String> databaseInfoMap = null;
        Connection connection = null;

        try {
            // The map is created before the connection is opened, so a failing getConnection
            // yields an empty map, not null.
            databaseInfoMap = new HashMap<String, String>();
            connection = dataSource.getConnection();
            databaseInfoMap.put(DATABASE_DRIVER_CLASS, connection.getMetaData().getDriverName());
            databaseInfoMap.put(DATABASE_URL, connection.getMetaData().getURL());
            databaseInfoMap.put(DATABASE_USERNAME, connection.getMetaData().getUserName());
        } catch (SQLException ex) {
            // An SQLException is only logged; the entries added before the failure stay in the
            // result, e.g. only the driver name if reading the URL fails.
            Logger.getLogger(AboutLogic.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            JdbcUtils.closeConnection(connection);
            // Because the return sits in finally, the map is returned after the connection is
            // closed even when a step throws.
            return databaseInfoMap;
        }
    }

    @Override
    public Map<String, String> getApplicationInfoMap() {

        // A new single-entry map per call; the value is null until setLikeeVersion has been
        // called.
        Map<String, String> applicationInfoMap = new HashMap<String, String>();
        applicationInfoMap.put(APP_VERSION_KEY, likeeVersion);
        return applicationInfoMap;
    }

    /**
     * @return the likeeVersion
     */
    public String getLikeeVersion() {
        return likeeVersion;
    }

    /**
     * @param likeeVersion the likeeVersion to set
     */
    public void setLikeeVersion(String likeeVersion) {
        this.likeeVersion = likeeVersion;
    }

    /**
     * Sets the DataSource for this Logic class.
     *
     * @param dataSource
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
