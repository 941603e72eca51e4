/*
 * Checks the device with one command. It forces the communicator to READY, waits for permission to
 * proceed, sends the validate command, sleeps 5 s and validates a single read of the buffered
 * output. There is no retry, so a reply arriving after those 5 s is not seen by this job, and an
 * empty string is validated instead. initializeGsmCommunicator exposes the port setup under
 * another name.
 */
package cz.peldezo.likee.business.services.gsmmodem.serial;

import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.business.services.gsmmodem.facade.ValidateFacade;
import cz.peldezo.likee.domain.AtCommand;

public class ValidateDeviceSerial extends GsmSerialProvider implements ValidateFacade {

    private AtCommand validateAtCommand;

    @Override
    public void run() {
        String result;
        StringBuffer allResult;
        try {
            // Set before the wait, replacing whatever state an earlier job left, ERROR included.
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
            if (!waitingThreadGsmCommunicator()) return;
            logger.info("Send command to checking device");
            command(validateAtCommand.getAtCommandValue());
            Thread.sleep(5000);
            logger.info("Get result..");
            result = super.getOutput().trim();
            allResult = new StringBuffer();
            allResult.append(result);
            validateResponseFromCommunicator(allResult, validateAtCommand.getAtCommandOkResponse());
        } catch (Exception ex) {
            logger.error("Thread error " + ex.toString());
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        } finally {
            if (getCommunicator().getState() == GSMCommunicatorInterface.ModemState.BUSY) {
                getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
            }
        }
    }

    public Boolean initializeGsmCommunicator() {
        return initialize();
    }

    @Override
    public void setValidateAtCommand(AtCommand validateAtCommand) {
        this.validateAtCommand = validateAtCommand;
    }
}
