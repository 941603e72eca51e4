package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.services.Utils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Logic responsible for checking of steps during first-time installation of Likee and also after the installation.
 */
@Transactional(propagation = Propagation.REQUIRED)
public class LikeeUtilsLogic implements LikeeUtilsFacade {

    /**
     * Both dependencies are injected through setters and are used without null checks. Every
     * public method runs in a transaction, joining the caller's if one exists.
     */
    private DataSource dataSource;
    private ConfigFacade configLogic;

    /**
     * Returns true is the application is connected to the initial database.
     * @return true is the application is connected to the initial database and false otherwise.
     */
    public boolean isConnectedToInitialDatabase() {
        // Any SQLException, whether raised while getting the connection or during the check, is
        // logged and reported as not connected.
        try {
            Connection connection = dataSource.getConnection();
            return Utils.isConnectedToInitialDatabase(connection);
        } catch (SQLException ex) {
            Logger.getLogger(AboutLogic.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }

    /**
     * Returns property mail_from from database witch is used as likee identifier.
     * @return property mail_from from database witch is used as likee identifier.
     */
    public String getLikeeIdentifier() {
        // The identifier is read through configLogic. The install step seeds mail_from with an
        // empty default.
        return configLogic.getPropertyMailFrom();
    }

/*
 * Getters and setters
 */
    /**
     * Sets data source.
     * @param dataSource
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Returns configLogic.
     * @return configLogic.
     */
    public ConfigFacade getConfigLogic() {
        return configLogic;
    }

    /**
     * Sets configLogic.
     * @param configLogic
     */
    public void setConfigLogic(ConfigFacade configLogic) {
        this.configLogic = configLogic;
    }

}
