/*
 * Sends a text message in three writes: the send command with the number in double quotes, the
 * message text, and the byte 26 that the log calls CTRL+Z. The writes are followed by pauses of 2
 * s, 2 s and 5 s. It then polls getOutput up to 20 times, 10 s apart, and passes the first
 * non-empty reply to validateResponseFromCommunicator. Exceptions set the communicator to ERROR,
 * and a BUSY state is reset to READY at the end.
 */
package cz.peldezo.likee.business.services.gsmmodem.serial;

import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.business.services.gsmmodem.facade.SendMessageFacade;
import cz.peldezo.likee.domain.AtCommand;

public class SendMessageSerial extends GsmSerialProvider implements SendMessageFacade {

    private final static int COUNTER_GET_RESULT = 20;

    private String message;
    private String phoneNumber;
    private AtCommand sendMessageAtCommand;

    @Override
    public void run() {
        String result;
        int counter;
        StringBuffer allResult;
        try {
            if (!waitingThreadGsmCommunicator()) return;
            // A command value X and number 123 produce X"123", to which command then adds CR LF.
            String comd = sendMessageAtCommand.getAtCommandValue() + "\"" + this.phoneNumber + "\"";

            logger.info("Send command to device for send sms");
            command(comd);
            logger.info("Send text to device for send sms");
            Thread.sleep(2000);
            // The body goes through command(String), so CR LF follows it before the terminating
            // byte is sent.
            command(message);
            logger.info("Send CTRL+Z to device for accept");
            Thread.sleep(2000);
            command(Integer.valueOf(26));
            Thread.sleep(5000);
            logger.info("Get result from sending sms");
            result = "";
            allResult = new StringBuffer();
            for (counter = COUNTER_GET_RESULT; (result.length() == 0) && (counter > 0); counter--) {
                result = super.getOutput().trim();
                allResult.append(result);
                if (result.length() > 0) {
                    validateResponseFromCommunicator(allResult, sendMessageAtCommand.getAtCommandOkResponse());
                    // Breaking here skips the loop's decrement, so counter stays above zero after
                    // any reply, unlike the loops in the calling and login jobs.
                    break;
                }
                // Sleeps after every empty read, including the last, so a run with no reply spends
                // 200 s polling.
                Thread.sleep(10000);
            }
            getCommunicator().checkCounterAndFireException(counter, "Getting result after sending sms wasn't obtained after " + COUNTER_GET_RESULT + " attempts.");
        } catch (Exception ex) {
            logger.error("Thread error " + ex.toString());
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        } finally {
            if (getCommunicator() != null && getCommunicator().getState() == GSMCommunicatorInterface.ModemState.BUSY) {
                getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
            }
        }
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void setSendMessageAtCommand(AtCommand sendMessageAtCommand) {
        this.sendMessageAtCommand = sendMessageAtCommand;
    }
}
