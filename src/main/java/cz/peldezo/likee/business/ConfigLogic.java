package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.services.PeldezoDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.configuration.DatabaseConfiguration;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/** 
 * Logic of application's configuration properties management.
 *
 */
@Transactional(propagation = Propagation.REQUIRED)
public class ConfigLogic implements ConfigFacade {

    public static final String DEMO = "demo";
    /**
     * Holds every property not kept in the external file. Under the class-level REQUIRED
     * propagation, each method joins the caller's transaction or starts one.
     */
    private DatabaseConfiguration databaseConfiguration;
    /**
     * Name of properties file in user home directory.
     */
    private String propertiesFileInUserDir;
    /**
     * Absolute path to the properties file located in the user home directory.
     */
    private String absolutePropertiesFilename;
    /**
     * Demo mode
     */
    private String demo;
    /**
     * Properties file containing configuration properties, which cannot be stored in the database
     * because of the boostrapping. Empty while the file is missing or cannot be read.
     */
    private Properties externalProperties = new Properties();

    /**
     * There is no fallback here, unlike the database-backed numbers. A missing or non-numeric
     * sample_time makes the Integer constructor throw NumberFormatException.
     */
    @Override
    public Integer getPropertySampleTime() {
        // property is stored in Properties file.
        return new Integer(externalProperties.getProperty("sample_time"));
    }

    @Override
    public void setPropertySampleTime(Integer sampleTime) {
        // property is stored in Properties file.
        try {
            // The file is opened before the value is set. If it cannot be opened, the in-memory
            // value stays unchanged and only a warning is logged.
            OutputStream externalPropertiesOutputStream = new FileOutputStream(absolutePropertiesFilename);
            externalProperties.setProperty("sample_time", sampleTime.toString());
            // store rewrites the whole file from every key held in memory, so the other
            // file-backed settings are written again too.
            externalProperties.store(externalPropertiesOutputStream, null);
            externalPropertiesOutputStream.close();
        } catch (FileNotFoundException e) {
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        } catch (IOException e) {
            // If store fails, the in-memory value has already changed. The error is logged at
            // WARNING and not passed on.
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        }
    }

    @Override
    public String getPropertyDailyReport() {
        // property is stored in Properties file.
        return externalProperties.getProperty("daily_report");
    }

    @Override
    public void setPropertyDailyReport(String dailyReport) {
        // property is stored in Properties file.
        try {
            OutputStream externalPropertiesOutputStream = new FileOutputStream(absolutePropertiesFilename);
            // This follows the same open, set, rewrite order as setPropertySampleTime. A null
            // value makes Properties.setProperty throw NullPointerException, which is not caught
            // here.
            externalProperties.setProperty("daily_report", dailyReport);
            externalProperties.store(externalPropertiesOutputStream, null);
            externalPropertiesOutputStream.close();
        } catch (FileNotFoundException e) {
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        } catch (IOException e) {
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        }
    }

    @Override
    public String getPropertyIpAddress() {
        // property is stored in Properties file.
        return externalProperties.getProperty("ip_address");
    }

    @Override
    public void setPropertyIpAddress(String ipAddress) {
        // property is stored in Properties file.
        try {
            // This follows the same open, set, rewrite order as the other file-backed setters.
            OutputStream externalPropertiesOutputStream = new FileOutputStream(absolutePropertiesFilename);
            externalProperties.setProperty("ip_address", ipAddress);
            externalProperties.store(externalPropertiesOutputStream, null);
            externalPropertiesOutputStream.close();
        } catch (FileNotFoundException e) {
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        } catch (IOException e) {
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        }
    }

    @Override
    public String getPropertyComPortName() {
        // property is stored in Properties file.
        return externalProperties.getProperty("com_port_name");
    }

    @Override
    public void setPropertyComPortName(String comPortName) {
        // property is stored in Properties file.
        try {
            OutputStream externalPropertiesOutputStream = new FileOutputStream(absolutePropertiesFilename);
            externalProperties.setProperty("com_port_name", comPortName);
            externalProperties.store(externalPropertiesOutputStream, null);
            externalPropertiesOutputStream.close();
        } catch (FileNotFoundException e) {
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        } catch (IOException e) {
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        }
    }

    /**
     * Any failure to read pattern_call gives Integer.MAX_VALUE. That covers a missing key, where
     * toString hits null, and a non-numeric value.
     */
    public Integer getPropertyPatternCall() {
        try {
            return new Integer(databaseConfiguration.getProperty("pattern_call").toString());
        } catch (Exception ex) {
            return Integer.MAX_VALUE;
        }
    }

    public void setPropertyPatternCall(Integer patternCall) {
        databaseConfiguration.setProperty("pattern_call", patternCall);
    }

    /**
     * This falls back to Integer.MAX_VALUE, the same default as pattern_call.
     */
    public Integer getPropertyUrlCall() {
        try {
            return new Integer(databaseConfiguration.getProperty("url_call").toString());
        // property is stored in database.
        } catch (Exception ex) {
            return Integer.MAX_VALUE;
        }
    }

    public void setPropertyUrlCall(Integer urlCall) {
        // property is stored in database.
        databaseConfiguration.setProperty("url_call", urlCall);
    }

    public String getPropertyPin() {
        // property is stored in database.
        return (String) databaseConfiguration.getProperty("pin");
    }

    public void setPropertyPin(String pin) {
        // property is stored in database.
        databaseConfiguration.setProperty("pin", pin);
    }

    /**
     * A missing or non-numeric delete_log reads as 0.
     */
    public Integer getPropertyDeleteLog() {
        try {
            return new Integer(databaseConfiguration.getProperty("delete_log").toString());
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setPropertyDeleteLog(Integer deleteLog) {
        // property is stored in database.
        databaseConfiguration.setProperty("delete_log", deleteLog);
    }

    /**
     * new Boolean(String) is true only for "true" in any letter case. "yes", "1" and a missing key
     * all give false.
     */
    public Boolean getPropertyEnabled() {
        try {
            return new Boolean(databaseConfiguration.getProperty("enabled").toString());
        // property is stored in database.
        } catch (Exception ex) {
            return false;
        }
    }

    public void setPropertyEnabled(Boolean enabled) {
        // property is stored in database.
        databaseConfiguration.setProperty("enabled", enabled);
    }

    /**
     * This parses like getPropertyEnabled, so anything but "true" means no SMS report.
     */
    public Boolean getPropertyGsmReport() {
        // property is stored in database.
        try {
            return new Boolean(databaseConfiguration.getProperty("gsm_report").toString());
        } catch (Exception ex) {
            return false;
        }
    }

    public void setPropertyGsmReport(Boolean gsmReport) {
        // property is stored in database.
        databaseConfiguration.setProperty("gsm_report", gsmReport);
    }

    public String getPropertyMailFrom() {
        // property is stored in database.
        return (String) databaseConfiguration.getProperty("mail_from");
    }

    public void setPropertyMailFrom(String mailFrom) {
        // property is stored in database.
        databaseConfiguration.setProperty("mail_from", mailFrom);
    }

    /**
     * Like sample_time, this throws NumberFormatException when mail_period is missing or not a
     * number.
     */
    @Override
    public Integer getPropertyMailPeriod() {
        // property is stored in Properties file.
        return new Integer(externalProperties.getProperty("mail_period"));
    }

    @Override
    public void setPropertyMailPeriod(Integer mailPeriod) {
        // property is stored in Properties file.
        try {
            OutputStream externalPropertiesOutputStream = new FileOutputStream(absolutePropertiesFilename);
            externalProperties.setProperty("mail_period", mailPeriod.toString());
            externalProperties.store(externalPropertiesOutputStream, null);
            externalPropertiesOutputStream.close();
        } catch (FileNotFoundException e) {
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        } catch (IOException e) {
            Logger.getLogger(ConfigLogic.class.getName()).log(Level.WARNING, null, e);
        }
    }

    public String getPropertyMailHost() {
        // property is stored in database.
        return (String) databaseConfiguration.getProperty("mail_host");
    }

    public void setPropertyMailHost(String mailHost) {
        // property is stored in database.
        databaseConfiguration.setProperty("mail_host", mailHost);
    }

    /**
     * Unlike the other numeric getters, an unreadable mail_port yields null, so callers must check
     * before unboxing.
     */
    @Override
    public Integer getPropertyMailPort() {
        try {
            return new Integer(databaseConfiguration.getProperty("mail_port").toString());
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void setPropertyMailPort(Integer mailPort) {
        // property is stored in database.
        databaseConfiguration.setProperty("mail_port", mailPort);
    }

    public String getPropertyUsername() {
        // property is stored in database.
        return (String) databaseConfiguration.getProperty("username");
    }

    public void setPropertyUsername(String username) {
        // property is stored in database.
        databaseConfiguration.setProperty("username", username);
    }

    public String getPropertyPassword() {
        // property is stored in database.
        return (String) databaseConfiguration.getProperty("password");
    }

    public void setPropertyPassword(String password) {
        // property is stored in database.
        databaseConfiguration.setProperty("password", password);
    }

    /**
     * Sets the databaseConfiguration for this Logic class.
     * @param databaseConfiguration, values are stored in database.
     */
    public void setDatabaseConfiguration(DatabaseConfiguration databaseConfiguration) {
        this.databaseConfiguration = databaseConfiguration;
    }

    /**
     * Sets the propertiesFileInUserDir. Name of properties file, which 
     * will be loaded from user's home directory.
     * @param propertiesFileInUserDir 
     */
    public void setPropertiesFileInUserDir(String propertiesFileInUserDir) {
        this.propertiesFileInUserDir = propertiesFileInUserDir;
        // For example, home /home/app and name likee.properties give /home/app/likee.properties.
        this.absolutePropertiesFilename = System.getProperty("user.home") + System.getProperty("file.separator") + propertiesFileInUserDir;

        File dataSourcePropertiesFile = new File(absolutePropertiesFilename);

        // When the file does not exist, externalProperties keeps its previous contents. On the
        // first call these are empty, so every file-backed key reads as absent.
        if (dataSourcePropertiesFile.exists()) {
            try {
                // A fresh Properties drops any keys left from a previously loaded file.
                this.externalProperties = new Properties();
                FileInputStream externalPropertiesInputStream = new FileInputStream(dataSourcePropertiesFile);
                this.externalProperties.load(externalPropertiesInputStream);
                externalPropertiesInputStream.close();
            } catch (IOException e) {
                // This discards anything load read before the failure, so no half-loaded set
                // remains.
                this.externalProperties = new Properties();
                Logger.getLogger(PeldezoDataSource.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }

    /**
     * @return the demo
     */
    public String getDemo() {
        return demo;
    }

    /**
     * @param demo the demo to set
     */
    public void setDemo(String demo) {
        this.demo = demo;
    }
}
