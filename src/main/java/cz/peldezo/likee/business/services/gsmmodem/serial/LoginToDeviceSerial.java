/*
 * Brings the modem into working state in up to three stages that share one pattern: send a
 * command, sleep, then poll getOutput until a non-empty trimmed reply arrives or attempts run out.
 * The status check comes first; if validateResponse accepts its reply, the communicator is set
 * READY and the job returns, skipping login. Otherwise it sends the login command with the PIN and
 * then the message-format command, passing each reply to validateResponseFromCommunicator. Any
 * exception sets the communicator to ERROR, and a state left BUSY becomes READY in finally. The
 * three command setters must be called before run, as each command is dereferenced.
 */
package cz.peldezo.likee.business.services.gsmmodem.serial;

import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.business.services.gsmmodem.facade.LoginToDeviceFacade;
import cz.peldezo.likee.domain.AtCommand;

public class LoginToDeviceSerial extends GsmSerialProvider implements LoginToDeviceFacade {
    /**
     * Poll limits per stage; empty polls sleep 10 s, 5 s and 1 s respectively, so the stages wait
     * at most about 200 s, 15 s and 5 s beyond their initial sleep.
     */
    private final static int COUNTER_GET_RESULT_OF_MODEM_STATUS = 20;
    private final static int COUNTER_GET_RESULT_OF_CPIN = 3;
    private final static int COUNTER_GET_RESULT_OF_CSMP_COMMAND = 5;

    private AtCommand validateAtCommand;
    private AtCommand loginAtCommand;
    private AtCommand messageFormatAtCommand;

    private String pinCode;

    @Override
    public void run() {
        String result;
        int counter;
        StringBuffer allResult;
        try {

            if (!waitingThreadGsmCommunicator()) return;

            logger.info("Sending command for modem status");
            command(validateAtCommand.getAtCommandValue());
            Thread.sleep(5000);
            logger.info("Getting result");

            result = "";
            allResult = new StringBuffer();
            // A non-empty reply that validateResponse rejects still ends the loop, because result
            // is no longer empty. For example, if the first poll returns text that is rejected,
            // counter becomes 19 and the login stage follows.
            for (counter = COUNTER_GET_RESULT_OF_MODEM_STATUS; (result.length() == 0) && (counter > 0); counter--) {
                result = super.getOutput().trim();
                allResult.append(result);
                if (result.length() > 0) {
                    if (validateResponse(allResult, validateAtCommand.getAtCommandOkResponse())) {
                        getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
                        // Returning here still runs finally, which leaves READY untouched since
                        // only BUSY is changed.
                        return;
                    }
                } else {
                    Thread.sleep(10000);
                }
            }
            getCommunicator().checkCounterAndFireException(counter, "Getting result after chacking modem state wasn't obtained after " + COUNTER_GET_RESULT_OF_MODEM_STATUS + " attempts.");
            logger.info("Sending command for loging in");
            // The PIN is appended straight after the command value with no separator, then command
            // adds CR LF.
            command(loginAtCommand.getAtCommandValue() + pinCode);
            Thread.sleep(10000);
            logger.info("Getting result");
            result = "";
            // Each stage collects into its own buffer, but getOutput is shared, so bytes that
            // arrive late from an earlier command show up in the next stage's read.
            StringBuffer allResultCpin = new StringBuffer();
            for (counter = COUNTER_GET_RESULT_OF_CPIN; (result.length() == 0) && (counter > 0); counter--) {
                result = super.getOutput().trim();
                allResultCpin.append(result);
                if (result.length() > 0) {
                    validateResponseFromCommunicator(allResultCpin, loginAtCommand.getAtCommandOkResponse());
                } else {
                    Thread.sleep(5000);
                }
            }
            getCommunicator().checkCounterAndFireException(counter, "Getting result after cpin wasn't obtained after " + COUNTER_GET_RESULT_OF_CPIN + " attempts.");
            logger.info("Getting status of SMS type.");
            logger.info("Checking if the SMS type is set correctly.");
            command(messageFormatAtCommand.getAtCommandValue());
            Thread.sleep(4000);
            logger.info("Getting result of CSMP command.");

            result = "";
            StringBuffer allResultFlash = new StringBuffer();
            for (counter = COUNTER_GET_RESULT_OF_CSMP_COMMAND; (result.length() == 0) && (counter > 0); counter--) {
                result = super.getOutput().trim();
                allResultFlash.append(result);
                if (result.length() > 0) {
                    validateResponseFromCommunicator(allResultFlash, messageFormatAtCommand.getAtCommandOkResponse());
                } else {
                    Thread.sleep(1000);
                }
            }
            getCommunicator().checkCounterAndFireException(counter, "Getting result after csmp command wasn't obtained after " + COUNTER_GET_RESULT_OF_CSMP_COMMAND + " attempts.");
        } catch (Exception ex) {
            logger.error("Thread error" + ex.toString());
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        } finally {
            if (getCommunicator() != null && getCommunicator().getState() == GSMCommunicatorInterface.ModemState.BUSY) {
                getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
            }
        }
    }

    @Override
    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    @Override
    public void setValidateAtCommand(AtCommand validateAtCommand) {
        this.validateAtCommand = validateAtCommand;
    }

    @Override
    public void setLoginAtCommand(AtCommand loginAtCommand) {
        this.loginAtCommand = loginAtCommand;
    }

    @Override
    public void setMessageFormatAtCommand(AtCommand messageFormatAtCommand) {
        this.messageFormatAtCommand = messageFormatAtCommand;
    }
}
