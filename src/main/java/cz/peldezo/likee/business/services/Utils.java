package cz.peldezo.likee.business.services;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.ui.Model;

/**
 * Static helpers shared by the controllers and the logic classes.
 */
public class Utils {

    /** Name of the model attribute with the active page (main menu tab) */
    public static final String ACTIVE_PAGE = "activePage";
    /** Name of the model attribute with the active sub-page (config sub-tab) */
    public static final String ACTIVE_SUB_PAGE = "activeSubPage";

    /**
     * Sets the active page (main menu tab) to the model.
     * @param model model of the page.
     * @param page name of the active page.
     */
    public static void setActivePageToModel(Model model, String page) {
        model.addAttribute(ACTIVE_PAGE, page);
    }

    /**
     * Sets the active sub-page (config sub-tab) to the model.
     * @param model model of the page.
     * @param subPage name of the active sub-page.
     */
    public static void setActiveSubPageToModel(Model model, String subPage) {
        model.addAttribute(ACTIVE_SUB_PAGE, subPage);
    }

    /**
     * Checks if the connection is connected to the initial database (the application is not installed yet).
     * The connection is closed afterwards.
     * @param connection connection to check.
     * @return true if the connection is connected to the initial database and false otherwise.
     */
    public static boolean isConnectedToInitialDatabase(Connection connection) {
        // The finally block always closes the connection, whether the URL matches, differs or
        // cannot be read. Pass a connection that is not needed afterwards.
        try {
            String url = connection.getMetaData().getURL();
            return PeldezoDataSource.INITIAL_DATABASE_URL.equals(url);
        } catch (SQLException ex) {
            // A failed metadata read is logged and counted as not the initial database, so the
            // caller treats the application as installed.
            Logger.getLogger(Utils.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        } finally {
            try {
                connection.close();
            } catch (SQLException ex) {
                Logger.getLogger(Utils.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Returns the file system path of the resource found by the class loader of the requester.
     * @param requester object whose class loader is used.
     * @param resourceName name of the resource.
     * @return decoded file system path of the resource or null if the resource does not exist.
     * @throws UnsupportedEncodingException when the path cannot be decoded.
     */
    public static String getResourceUsingClassLoader(Object requester, String resourceName) throws UnsupportedEncodingException {
        // A null result means the resource is missing. Only then is null returned.
        URL resource = requester.getClass().getClassLoader().getResource(resourceName);
        if (resource == null) {
            return null;
        }
        // a plus sign in the path is a plus sign, not a form-encoded space
        return URLDecoder.decode(resource.getFile().replace("+", "%2B"), "UTF-8");
    }
}
