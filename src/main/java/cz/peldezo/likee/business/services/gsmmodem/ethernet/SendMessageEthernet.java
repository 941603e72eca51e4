package cz.peldezo.likee.business.services.gsmmodem.ethernet;

import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.business.services.gsmmodem.facade.SendMessageFacade;
import cz.peldezo.likee.domain.AtCommand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Send message facade implementation for Ethernet connection
 * <p>
 * Pattern: facade
 */
public class SendMessageEthernet extends GsmEthernetProvider implements SendMessageFacade {

    /**
     * The command value is followed by the quoted phone number, and its OK response validates the
     * modem's answer.
     */
    private AtCommand sendMessageAtCommand;
    /** Counter for getting result of sending - default 20*/
    private static final int COUNTER_GET_RESULT = 20;
    /** Message part of send messaage AT command */
    private String message;
    /** Phone number - receiver's phone number */
    private String phoneNumber;

    /**
     * Send the message to the phone number and validate the modem response
     */
    public void run() {
        Socket socket = null;
        try {
            if (!waitingThreadGsmCommunicator()) {
                return;
            }
            logger.info("Send command to checking device");
            // set message from template according to at command
            String command = sendMessageAtCommand.getAtCommandValue() + '"' + phoneNumber + '"';

            // create new socket and write it to net input
            socket = doCommand(command);

            // A second writer on the same stream is used. doCommand already flushed its own
            // writer, so the command goes out before the body.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

            // The body is written only after a 2 s pause that follows the command.
            Thread.sleep(2000);
            // send to net
            bw.write(message + "\n\r");
            bw.flush();
            // send characters CTRL Z as chr(26)
            Thread.sleep(2000);
            // The character 26 (Ctrl-Z) ends the message body. Another 2 s pause keeps it apart
            // from the body.
            bw.write((char) 26 + "\n\r");
            bw.flush();
            
            Thread.sleep(5000);
            // get result

            BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String result = "";
            StringBuffer allResult = new StringBuffer();
            logger.info("Get result from sending sms");
            // counter for getting result
            int counter = COUNTER_GET_RESULT;
            // The break after validation skips the decrement, so a received response leaves
            // counter above zero.
            while (result.length() == 0 && counter > 0) {
                while (br.ready()) {
                    // get line
                    result = br.readLine();
                    //  collect all result
                    allResult.append(result);
                    // print line
                    if (result != null) {
                        System.out.println(result);
                    }
                }
                if (result.length() > 0) {
                    validateResponseFromCommunicator(allResult, sendMessageAtCommand.getAtCommandOkResponse());
                    break;
                } else {
                    // There is an initial 5 s wait, then up to 20 rounds of 10 s, so about 205 s
                    // at most.
                    Thread.sleep(10000);
                }
                counter--;
            }
            // check result by counter
            getCommunicator().checkCounterAndFireException(counter, "Getting result after sending sms wasn't obtained after " + COUNTER_GET_RESULT + " attempts.");
            // The finally block closes the socket again, and closing an already closed socket has
            // no effect.
            socket.close();
        } catch (Exception ex) {
            logger.error("Thread eroor " + ex.toString());
          
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        } finally {
            try {
                if (getCommunicator() != null && getCommunicator().getState() == GSMCommunicatorInterface.ModemState.BUSY) {
                    getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);
                }
                // closed also when sending failed
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(SendMessageEthernet.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    //setters
    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSendMessageAtCommand(AtCommand sendMessageAtCommand) {
        this.sendMessageAtCommand = sendMessageAtCommand;
    }
}
