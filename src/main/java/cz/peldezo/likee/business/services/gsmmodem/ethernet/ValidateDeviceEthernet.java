/*
 * Runs a single status check of the modem over TCP. run forces the shared state to READY, so the
 * wait in waitingThreadGsmCommunicator passes at once and marks it BUSY. It then sends the
 * validate command, waits 5 s and reads whatever the modem has sent by then, with no retries. The
 * collected lines are matched against the command's ok pattern, giving READY or ERROR, and any
 * exception gives ERROR.
 */
package cz.peldezo.likee.business.services.gsmmodem.ethernet;

import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.business.services.gsmmodem.facade.ValidateFacade;
import cz.peldezo.likee.domain.AtCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logic for validating gsm modem and getting modem statue for Ethernet connection 
 *
 * Pattern: facade
 */
public class ValidateDeviceEthernet extends GsmEthernetProvider implements ValidateFacade {
    /** Validate AT command */
    private AtCommand validateAtCommand;

    /**
     * Thread method
     */
    @Override
    public void run() {
        Socket socket = null;
        try {
            // Forcing READY first lets this check run even after an earlier ERROR, which would
            // otherwise make the wait return false.
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
            if (!waitingThreadGsmCommunicator()) {
                return;
            }

            logger.info("Send command to checking device");
            socket = doCommand(validateAtCommand.getAtCommandValue());
            Thread.sleep(5000);
            // get result

            BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String result = "";
            StringBuffer allResult = new StringBuffer();


            // This is one pass over buffered input only, so lines that arrive after the 5 s wait
            // are not read.
            while (br.ready()) {

                result = br.readLine();

                //  collect all result
                allResult.append(result);

                // print line from server
                if (result != null) {
                    System.out.println(result);
                }
            }
            br.close();
            socket.close();
            logger.info("Get result from validating");
            /// validate result (no answer is an ERROR)
            validateResponseFromCommunicator(allResult, validateAtCommand.getAtCommandOkResponse());
        } catch (Exception ex) {
            logger.error("Thread error " + ex.toString());
            // runtime error - system is not working
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        } finally {
            try {
                if (getCommunicator().getState() == GSMCommunicatorInterface.ModemState.BUSY) {
                    getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
                }
                // closed also when reading failed
                if (socket != null) {
                    // Closing an already closed socket has no effect, so this close is harmless
                    // after the one above.
                    socket.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ValidateDeviceEthernet.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    // setter
    public void setValidateAtCommand(AtCommand validateAtCommand) {
        this.validateAtCommand = validateAtCommand;
    }
}
