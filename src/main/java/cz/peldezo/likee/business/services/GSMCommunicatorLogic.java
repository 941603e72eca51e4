package cz.peldezo.likee.business.services;

import cz.peldezo.likee.business.services.gsmmodem.ethernet.CallingEthernet;
import cz.peldezo.likee.business.services.gsmmodem.ethernet.LoginToDeviceEthernet;
import cz.peldezo.likee.business.services.gsmmodem.ethernet.SendMessageEthernet;
import cz.peldezo.likee.business.services.gsmmodem.ethernet.ValidateDeviceEthernet;
import cz.peldezo.likee.business.services.gsmmodem.facade.CallingFacade;
import cz.peldezo.likee.business.services.gsmmodem.facade.LoginToDeviceFacade;
import cz.peldezo.likee.business.services.gsmmodem.facade.SendMessageFacade;
import cz.peldezo.likee.business.services.gsmmodem.facade.ThreadJobGsmFacade;
import cz.peldezo.likee.business.services.gsmmodem.facade.ValidateFacade;
import cz.peldezo.likee.business.services.gsmmodem.serial.CallingSerial;
import cz.peldezo.likee.business.services.gsmmodem.serial.LoginToDeviceSerial;
import cz.peldezo.likee.business.services.gsmmodem.serial.SendMessageSerial;
import cz.peldezo.likee.business.services.gsmmodem.serial.ValidateDeviceSerial;
import cz.peldezo.likee.dao.AtCommandDao;
import cz.peldezo.likee.domain.AtCommand;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Communication with the GSM modem. The Ethernet modem is used when the address is "ip:port",
 * otherwise the address is the name of the COM port of the serial modem.
 * Every operation runs its modem job synchronously and the result is taken from the modem state
 * the job leaves behind.
 */
public class GSMCommunicatorLogic implements GSMCommunicatorInterface {

    /** Access to logger */
    protected final Log logger = LogFactory.getLog(getClass());
    /** State of the modem, shared with the modem jobs */
    private volatile ModemState state = ModemState.READY;
    /** Address of the modem */
    private volatile String addressGsmCommunicator;
    /** AT commands */
    private AtCommandDao atCommandDao;

    /**
     * Checks that the modem answers (the initialize AT command); a modem whose SIM still waits for the PIN answers too.
     * @return true if the modem is READY or WARNING after the check.
     */
    public synchronized boolean verifyDevice() {
        return validate(atCommandDao.getInitializeAtCommand());
    }

    /**
     * Logs into the modem.
     * @param pin PIN code of the SIM card.
     * @return true if the modem is READY or WARNING after the login.
     */
    public synchronized boolean loginToDevice(String pin) {
        try {
            LoginToDeviceFacade job = isEthernet() ? new LoginToDeviceEthernet() : new LoginToDeviceSerial();
            job.setPinCode(pin);
            job.setValidateAtCommand(atCommandDao.getValidateAtCommand());
            job.setLoginAtCommand(atCommandDao.getLoginAtCommand());
            job.setMessageFormatAtCommand(atCommandDao.getMessageFormatAtCommand());
            runJob(job);
        } catch (LinkageError e) {
            jobNotAvailable(e);
        }
        // the message format step after a refused PIN leaves the modem READY: check the registration again
        return isStateOk() && validate(atCommandDao.getValidateAtCommand());
    }

    /**
     * Calls the phone number.
     * @param phoneNumber phone number to call to.
     * @return true if the modem is READY or WARNING after the call.
     */
    public synchronized boolean call(String phoneNumber) {
        try {
            CallingFacade job = isEthernet() ? new CallingEthernet() : new CallingSerial();
            job.setPhoneNumber(phoneNumber);
            job.setCallAtCommand(atCommandDao.getCallAtCommand());
            runJob(job);
        } catch (LinkageError e) {
            jobNotAvailable(e);
        }
        return isStateOk();
    }

    /**
     * Sends the text message.
     * @param message text of the message.
     * @param phoneNumber phone number of the receiver.
     * @return OK if the modem is READY, ERROR if it is in ERROR state, otherwise WARNING.
     */
    public synchronized ResultState sendMessage(String message, String phoneNumber) {
        try {
            SendMessageFacade job = isEthernet() ? new SendMessageEthernet() : new SendMessageSerial();
            job.setMessage(message);
            job.setPhoneNumber(phoneNumber);
            job.setSendMessageAtCommand(atCommandDao.getMessageAtCommand());
            runJob(job);
        } catch (LinkageError e) {
            jobNotAvailable(e);
        }
        ModemState finalState = getState();
        if (finalState == ModemState.READY) {
            return ResultState.OK;
        } else if (finalState == ModemState.ERROR) {
            return ResultState.ERROR;
        } else {
            return ResultState.WARNING;
        }
    }

    /**
     * Runs the validate job with the AT command.
     * @param validateAtCommand AT command and its OK response.
     * @return true if the modem is READY or WARNING after the check.
     */
    private boolean validate(AtCommand validateAtCommand) {
        try {
            ValidateFacade job = isEthernet() ? new ValidateDeviceEthernet() : new ValidateDeviceSerial();
            job.setValidateAtCommand(validateAtCommand);
            runJob(job);
        } catch (LinkageError e) {
            jobNotAvailable(e);
        }
        return isStateOk();
    }

    /**
     * Checks the counter of attempts. If no attempt is left, the modem is set to ERROR state.
     * @param counter number of attempts left.
     * @param message message of the exception.
     * @throws RuntimeException when no attempt is left.
     */
    public void checkCounterAndFireException(int counter, String message) {
        if (counter <= 0) {
            setState(ModemState.ERROR);
            throw new RuntimeException(message);
        }
    }

    /**
     * Runs the job in the current thread: initializes the communication, runs the job and closes the communication.
     * @param job modem job.
     */
    private void runJob(ThreadJobGsmFacade job) {
        // an ERROR left by the previous job would stop this one
        setState(ModemState.READY);
        job.setCommunicator(this);
        if (!job.initialize()) {
            logger.error("Communication with the GSM modem " + addressGsmCommunicator + " cannot be initialized.");
            setState(ModemState.ERROR);
            job.closeCommunication();
            return;
        }
        try {
            job.run();
        } finally {
            job.closeCommunication();
        }
    }

    /**
     * Sets ERROR state when the job cannot be created (serial communication library is not available).
     * @param e error thrown while creating the job.
     */
    private void jobNotAvailable(LinkageError e) {
        logger.error("GSM modem communication is not available: " + e.toString());
        setState(ModemState.ERROR);
    }

    /**
     * Checks if the address is an Ethernet address "ip:port".
     * @return true for an Ethernet address and false for a COM port name.
     */
    private boolean isEthernet() {
        return addressGsmCommunicator != null && addressGsmCommunicator.contains(":");
    }

    /**
     * Checks if the modem is READY or WARNING.
     * @return true if the modem is READY or WARNING.
     */
    private boolean isStateOk() {
        ModemState currentState = getState();
        return currentState == ModemState.READY || currentState == ModemState.WARNING;
    }

    // getters and setters
    public ModemState getState() {
        return state;
    }

    public void setState(ModemState state) {
        this.state = state;
    }

    public String getAddressGsmCommunicator() {
        return addressGsmCommunicator;
    }

    public void setAddressGsmCommunicator(String addressGsmCommunicator) {
        this.addressGsmCommunicator = addressGsmCommunicator;
    }

    public void setAtCommandDao(AtCommandDao atCommandDao) {
        this.atCommandDao = atCommandDao;
    }
}
