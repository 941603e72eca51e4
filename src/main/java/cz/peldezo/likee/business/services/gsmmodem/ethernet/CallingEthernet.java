/*
 * Places a voice call over a TCP connection to the modem. It waits until the shared modem state
 * allows work and marks it BUSY, then writes the call AT command followed by the phone number and
 * a semicolon. It polls the socket for a reply and matches the collected lines against the
 * command's ok pattern, which leaves the modem READY or ERROR. The finally block turns a leftover
 * BUSY back to READY and closes the socket.
 */
package cz.peldezo.likee.business.services.gsmmodem.ethernet;

import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.business.services.gsmmodem.facade.CallingFacade;
import cz.peldezo.likee.domain.AtCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Calling facade implementation for Ethernet connection
 *
 * Pattern: facade
 */
public class CallingEthernet extends GsmEthernetProvider implements CallingFacade {

    /** Dialling AT command */
    private AtCommand callAtCommand;
    /** Phone number to input setting phone number to AT command */
    private String phoneNumber;
    /** Get result counter - default = 20 */
    private static final int COUNTER_GET_RESULT_AFTER_CALLING = 20;

    /**
     * Calling to phone number
     */
    @Override
    public void run() {
        Socket socket = null;
        try {
            // Returns false when there is no communicator, when the modem is in ERROR, or when the
            // wait is interrupted; returning here still runs the finally block, which only touches
            // a BUSY state.
            if (!waitingThreadGsmCommunicator()) {
                return;
            }
            // logger info
            logger.info("Send command to checking device");
            // accouding to at command set phone number
            String command = callAtCommand.getAtCommandValue() + phoneNumber + ";";

            // do at command
            socket = doCommand(command);

            // wait 10 sec
            Thread.sleep(10000);
            // get result
            BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String result = "";
            StringBuffer allResult = new StringBuffer();
            // counter for getting result
            int counter = COUNTER_GET_RESULT_AFTER_CALLING;
            // Up to 20 polls 5 s apart, so after the first 10 s wait a reply can take about 110 s;
            // the loop ends once a non-empty line has been read and validated.
            while (result.length() == 0 && counter > 0) {
                while (br.ready()) {

                    result = br.readLine();
                    //  add line to all result
                    allResult.append(result);
                    // print line
                    if (result != null) {
                        System.out.println(result);
                    }
                }
                if (result.length() > 0) {
                    validateResponseFromCommunicator(allResult, callAtCommand.getAtCommandOkResponse());
                } else {
                    Thread.sleep(5000);
                    counter--;
                }
            }
            // check result of counter
            getCommunicator().checkCounterAndFireException(counter, "");
            br.close();



        } catch (Exception ex) {
            // This also covers a null socket from doCommand when connecting fails, since
            // getInputStream then throws.
            logger.error("Thread error" + ex.toString());
            // modem is unusable
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        } finally {

            try {

                // Only BUSY is reset, so a READY or ERROR set by validation or by the catch block
                // stays.
                if (getCommunicator() != null && getCommunicator().getState() == GSMCommunicatorInterface.ModemState.BUSY) {
                    getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(CallingEthernet.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    // setters
    public void setCallAtCommand(AtCommand callAtCommand) {
        this.callAtCommand = callAtCommand;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
