/*
 * Places a call through the serial modem. Once the communicator wait lets the job proceed, it
 * sends a call command built from the configured command and number, then waits ten seconds. It
 * then polls the buffered serial output until some text arrives and hands the accumulated reply to
 * validation. Any exception marks the communicator ERROR, and a communicator still BUSY at the end
 * is put back to READY. The command setter must be called before run, since run dereferences the
 * command.
 */
package cz.peldezo.likee.business.services.gsmmodem.serial;

import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.business.services.gsmmodem.facade.CallingFacade;
import cz.peldezo.likee.domain.AtCommand;

public class CallingSerial extends GsmSerialProvider implements CallingFacade {
    /**
     * Maximum number of output polls after dialling; with the 5 s pause after each empty poll this
     * allows about 100 s beyond the initial 10 s wait.
     */
    private final static int COUNTER_GET_RESULT_AFTER_CALLING = 20;

    private String phoneNumber;
    private AtCommand callAtCommand;

    @Override
    public void run() {
        String result;
        StringBuffer allResult;
        int counter;
        try {
            // If the communicator wait reports false, the job ends here without writing anything,
            // though the finally block still runs.
            if (!waitingThreadGsmCommunicator()) return;

            logger.info("Send command to calling");
            // Command value, number and a semicolon are joined with no separator, so a value of X
            // and number 123 give X123; and command then adds CR LF.
            String command = callAtCommand.getAtCommandValue() + this.phoneNumber + ";";
            command(command);
            Thread.sleep(10000);
            logger.info("Get result from calling");
            result = "";
            allResult = new StringBuffer();
            // The loop ends on the first non-empty trimmed read or when counter reaches zero; the
            // decrement also runs after the read that ends the loop, so a reply found with counter
            // 1 leaves it at 0.
            for (counter = COUNTER_GET_RESULT_AFTER_CALLING; (result.length() == 0) && (counter > 0); counter--) {
                result = super.getOutput().trim();
                allResult.append(result);
                if (result.length() > 0) {
                    validateResponseFromCommunicator(allResult, callAtCommand.getAtCommandOkResponse());
                } else {
                    Thread.sleep(5000);
                }
            }
            getCommunicator().checkCounterAndFireException(counter, "");
        } catch (Exception ex) {
            logger.error("Thread error" + ex.toString());
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        } finally {
            // Only BUSY is reset, so an ERROR set in the catch stays visible to the caller.
            if (getCommunicator() != null && getCommunicator().getState() == GSMCommunicatorInterface.ModemState.BUSY) {
                getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
            }
        }
    }

    @Override
    public void setPhoneNumber(String telNumber) {
        this.phoneNumber = telNumber;
    }

    @Override
    public void setCallAtCommand(AtCommand callAtCommand) {
        this.callAtCommand = callAtCommand;
    }

}
