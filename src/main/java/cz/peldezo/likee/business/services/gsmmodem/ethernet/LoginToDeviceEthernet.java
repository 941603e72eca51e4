/*
 * Checks the modem over TCP and logs in with the PIN when the check fails. run waits for the
 * shared state, marks it BUSY, sends the status command and polls for a reply; a reply matching
 * the status ok pattern sets READY, otherwise login runs. login sends the PIN command and then the
 * message-format command, validating each reply into READY or ERROR. Each step opens its own
 * socket through doCommand, sleeps before reading, and polls with its own counter and pause. Any
 * exception sets ERROR, and the finally blocks turn a leftover BUSY back to READY and close the
 * sockets.
 */
package cz.peldezo.likee.business.services.gsmmodem.ethernet;

import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.business.services.gsmmodem.facade.LoginToDeviceFacade;
import cz.peldezo.likee.domain.AtCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Login to device for Ethernet connection
 *
 * Pattern: facade
 */
public class LoginToDeviceEthernet extends GsmEthernetProvider implements LoginToDeviceFacade {

    /** Counter get result of modem status */
    private static final int COUNTER_GET_RESULT_OF_MODEM_STATUS = 20;
    /** Counter get result of modem pin cpin */
    private static final int COUNTER_GET_RESULT_OF_CPIN = 3;
    /** Counter get result of SMS mode command */
    private static final int COUNTER_GET_RESULT_OF_CSMP_COMMAND = 5;
    /** Modem status AT command */
    private AtCommand validateAtCommand;
    /** Login (PIN) AT command */
    private AtCommand loginAtCommand;
    /** Message form AT command */
    private AtCommand messageFormatAtCommand;
    /** Pin code to login into device */
    private String pinCode;

    /**
     * Get modem state and validate modem state
     */
    @Override
    public void run() {
        Socket socketCreg = null;
        try {
            if (!waitingThreadGsmCommunicator()) {
                return;
            }
            // get mode status

            logger.info("Sending command for modem status");
            String commandCreg = validateAtCommand.getAtCommandValue();


            // do command
            socketCreg = doCommand(commandCreg);


            // Gives the modem 5 s to answer before the first read.
            Thread.sleep(5000);
            // get result

            BufferedReader brCreg = new BufferedReader(new InputStreamReader(socketCreg.getInputStream()));
            String result = "";
            StringBuffer allResult = new StringBuffer();
            // counter for getting result
            int counter = COUNTER_GET_RESULT_OF_MODEM_STATUS;
            // Up to 20 polls 10 s apart, about 200 s after the first wait; ready() only reports
            // buffered input, so an empty buffer leads to another sleep instead of a blocking
            // read.
            while (result.length() == 0 && counter > 0) {

                while (brCreg.ready()) {

                    result = brCreg.readLine();

                    // collect all result
                    allResult.append(result);

                    // logger info
                    if (result != null) {
                        logger.info(result);
                    }
                }
                if (result.length() > 0) {
                    brCreg.close();
                    // The match uses find, so the ok pattern only has to occur somewhere in the
                    // joined lines; lines are appended with no separator, so "A" and "OK" become
                    // "AOK".
                    if (validateResponse(allResult, validateAtCommand.getAtCommandOkResponse())) {
                        getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
                    } else {
                        // do login
                        login();
                    }

                } else {
                    Thread.sleep(10000);
                    counter--;
                }
            }
            // check counter result
            getCommunicator().checkCounterAndFireException(counter, "Getting result after chacking modem state wasn't obtained after " + COUNTER_GET_RESULT_OF_MODEM_STATUS + " attempts.");
            brCreg.close();
        } catch (Exception ex) {

            // Any failure here, including a null socket when connecting fails, marks the modem
            // ERROR, and the finally block leaves that state alone.
            logger.error("Thread error" + ex.toString());
            // runtime exception - system is not working
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        } finally {
            try {
                if (getCommunicator() != null && getCommunicator().getState() == GSMCommunicatorInterface.ModemState.BUSY) {
                    getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
                }
                if (socketCreg != null) {
                    socketCreg.close();
                }

            } catch (IOException ex) {
                Logger.getLogger(LoginToDeviceEthernet.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Login into modem
     */
    private void login() {
        // These are declared outside the try so the finally block can close the PIN socket and the
        // format socket whichever step failed.
        Socket socket = null;
        BufferedReader br = null;
        Socket socketFlash = null;
        try {
            // get mode status

            logger.info("Send command to checking device");
            // The PIN is appended straight after the command value, with no separator or quotes.
            String command = loginAtCommand.getAtCommandValue() + pinCode;
            // do command
            socket = doCommand(command);


            Thread.sleep(10000);
            // get result

            br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String result = "";
            StringBuffer allResult = new StringBuffer();
            // counter for getting result
            logger.info("Getting result");
            // After the 10 s wait this allows at most 3 polls 5 s apart, about 25 s in all.
            int counter = COUNTER_GET_RESULT_OF_CPIN;
            while (result.length() == 0 && counter > 0) {

                while (br.ready()) {

                    result = br.readLine();
                    //  collect all result
                    allResult.append(result);
                    // logger info
                    if (result != null) {
                        logger.info(result);
                    }
                }
                if (result.length() > 0) {

                    // Sets READY or ERROR from the PIN reply; the format step below runs either
                    // way, and its own check overwrites this state.
                    validateResponseFromCommunicator(allResult, loginAtCommand.getAtCommandOkResponse());
                } else {
                    Thread.sleep(5000);
                    counter--;
                }
            }
            // This check receives the counter left after polling; 0 means no reply arrived within
            // the 3 attempts.
            getCommunicator().checkCounterAndFireException(counter, "Getting result after cpin wasn't obtained after 20 attempts.");
            br.close();


            // flash - get status of SMS type

            // logger info
            logger.info("Getting status of SMS type.");

            // validate SMSC type

            logger.info("Checking if the SMS type is set correctly.");
            // The message-format command goes out on a new socket, opened after the PIN reader was
            // closed.
            String commandFlash = messageFormatAtCommand.getAtCommandValue();
            socketFlash = doCommand(commandFlash);
            Thread.sleep(4000);
            BufferedReader brFlash = new BufferedReader(new InputStreamReader(socketFlash.getInputStream()));
            logger.info("Getting result of CSMP command.");
            // result is reset to empty so the loop below polls again instead of stopping on the
            // PIN reply.
            result = "";
            StringBuffer allResultFlash = new StringBuffer();
            // After the 4 s wait this allows 5 polls 1 s apart, about 9 s in all.
            counter = COUNTER_GET_RESULT_OF_CSMP_COMMAND;
            while (result.length() == 0 && counter > 0) {

                while (brFlash.ready()) {

                    result = brFlash.readLine();

                    //  collect all result
                    allResultFlash.append(result);

                    // print line
                    if (result != null) {
                        System.out.println(result);
                    }
                }
                if (result.length() > 0) {

                    validateResponseFromCommunicator(allResultFlash, messageFormatAtCommand.getAtCommandOkResponse());
                } else {
                    Thread.sleep(1000);
                    counter--;
                }
            }
            getCommunicator().checkCounterAndFireException(counter, "Getting result after csmp command wasn't obtained after 20 attempts.");
            brFlash.close();

        } catch (Exception ex) {

            // Errors are caught inside login, so run only sees the state this method leaves.
            logger.error("Thread error" + ex.toString());
            // runtime exception
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
                if (socketFlash != null) {
                    socketFlash.close();
                }

                // This method is reached only from run, which has already used the communicator,
                // so it is not null here.
                if (getCommunicator().getState() == GSMCommunicatorInterface.ModemState.BUSY) {
                    getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
                }

            } catch (IOException ex) {
                Logger.getLogger(LoginToDeviceEthernet.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    // setters
    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setValidateAtCommand(AtCommand validateAtCommand) {
        this.validateAtCommand = validateAtCommand;
    }

    public void setLoginAtCommand(AtCommand loginAtCommand) {
        this.loginAtCommand = loginAtCommand;
    }

    public void setMessageFormatAtCommand(AtCommand messageFormatAtCommand) {
        this.messageFormatAtCommand = messageFormatAtCommand;
    }
}
