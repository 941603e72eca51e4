package cz.peldezo.likee.business.services.gsmmodem.ethernet;

import cz.peldezo.likee.business.services.gsmmodem.GsmCommunicator;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Gsm communicator logic
 * @see GsmCommunicator
 *
 */
public class GsmEthernetProvider extends GsmCommunicator {

    /**
     * Split address gsm to host and port
     * @return String array
     */
    private String[] splitGsmAddress() {
        // The address must have the form "host:port".
        String communicatorAdrs = getCommunicator().getAddressGsmCommunicator();
        String[] gsmAddress = communicatorAdrs.split(":");
        return gsmAddress;

    }

    /**
     * Get ip address
     * @return ip address part of the communicator address
     */
    protected String getIpaddress() {
        String[] gsmAddress = splitGsmAddress();

        return gsmAddress[0];
    }

    /**
     *
     * Get port
     * @return port part of the communicator address
     */
    protected Integer getPort() {
        String[] gsmAddress = splitGsmAddress();

        // An address without a colon fails here with an index error, and a non-numeric port fails
        // with NumberFormatException.
        return new Integer(gsmAddress[1]);
    }

    /**
     * Do AT Command for Ethernet connection with Gsm communicator
     * @param atCommand AT Command
     *
     * @return Socket
     */
    protected Socket doCommand(String atCommand) {
        Socket socket = null;
        try {
            // create new socket from ip address and port
            socket = new Socket(getIpaddress(), getPort());

            // A blocking read that waits longer than 5 s throws SocketTimeoutException.
            socket.setSoTimeout(5000);
            // write command to socket
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
            // Each command is terminated by "\n\r", in that order.
            bw.write(atCommand + "\n\r");
            // The writer is flushed but not closed, because closing it would close the socket as
            // well.
            bw.flush();

        } catch (UnknownHostException ex) {
            Logger.getLogger(GsmEthernetProvider.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(GsmEthernetProvider.class.getName()).log(Level.SEVERE, null, ex);
        }
        // This returns null if connecting or writing failed. Otherwise the caller owns the open
        // socket and must close it.
        return socket;


    }

    /**
     * Initialize communication
     *
     * @return if is initialize successful
     */
    @Override
    public Boolean initialize() {
        //TODO implementation of initialization method
        return true;
    };

    /**
     * Close communication
     */
    @Override
    public void closeCommunication() {
        logger.info("Close");
    }
}
