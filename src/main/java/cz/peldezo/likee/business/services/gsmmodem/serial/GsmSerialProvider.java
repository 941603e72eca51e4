/*
 * Serial-port base for the modem jobs. initialize looks up the port named by the communicator's
 * address, opens it at 9600 baud 8N1 with RTS/CTS flow control and registers this object as its
 * event listener. The command overloads write straight to the port's output stream. serialEvent
 * runs on the serial library's event thread and appends incoming bytes to a shared buffer, which
 * job threads drain with getOutput. The isInitialized flag gates both stream getters, so commands
 * sent before a successful initialize fail and are only logged; closeCommunication releases the
 * streams and then the port.
 */
package cz.peldezo.likee.business.services.gsmmodem.serial;

import cz.peldezo.likee.business.services.gsmmodem.GsmCommunicator;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GsmSerialProvider extends GsmCommunicator implements SerialPortEventListener {

    /**
     * Port enumeration from the serial library; it is refetched on each findPort and
     * showAllCOMPorts call, so the constructor's copy is only a starting value.
     */
    Enumeration availablePorts;
    private SerialPort oSerialPort;
    /**
     * Text received from the modem, filled by serialEvent and emptied by getOutput; StringBuffer's
     * synchronized methods keep each append and delete atomic across the two threads.
     */
    private StringBuffer output = new StringBuffer();
    protected final Log sub_logger = LogFactory.getLog(getClass());
    /**
     * Set only after initialize fully configures the port and cleared when it fails; the stream
     * getters return null while it is false.
     */
    private Boolean isInitialized = false;

    /**
     * Failures while enumerating ports are logged, not thrown, so they do not stop construction.
     */
    public GsmSerialProvider() {
        try {
            availablePorts = CommPortIdentifier.getPortIdentifiers();
        } catch (Exception ex) {
            sub_logger.error("Error in getting available ports. " + ex.toString());
        }
    }

    /**
     * Closes the output stream, the input stream and then the port inside one try, so an exception
     * from an earlier close skips the later ones and is only logged.
     */
    public void closeCommunication() {
        logger.info("Closing communication.");
        try {
            if (getOutputStream() != null) {
                logger.info("Closing output-stream.");
                getOutputStream().close();
            }
            if (getInputStream() != null) {
                logger.info("Closing input-stream.");
                getInputStream().close();
            }
            if (getSerialPort() != null) {
                logger.info("Closing serial port.");
                getSerialPort().close();
                logger.info("Serial port " + getCommunicator().getAddressGsmCommunicator() + " closed.");
            }
        } catch (Exception ex) {
            logger.error("Error while closing port: " + ex.toString() + ".");
        }
    }

    public Boolean initialize() {
        try {
            CommPortIdentifier commPort;
            sub_logger.info("Initialize COM port");

            // An empty address is rejected before any lookup; a null address would throw
            // NullPointerException here, which the catch also turns into false.
            if (getCommunicator().getAddressGsmCommunicator().length() == 0)
                throw new Exception("Missing COM port name.");
            commPort = findPort(getCommunicator().getAddressGsmCommunicator());
            if (commPort == null) {
                throw new Exception("Current COM port not exists.");
            } else {
                // Opens the port under an owner name, waiting up to 3500 ms for it, and adds the
                // listener before the line parameters are set.
                oSerialPort = (SerialPort) commPort.open("ComportForGSM", 3500);
                oSerialPort.addEventListener(this);
                oSerialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                // RTS/CTS hardware handshaking is enabled in both directions.
                oSerialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT);
                oSerialPort.notifyOnBreakInterrupt(true);
                // Without this notification serialEvent would get no DATA_AVAILABLE events and
                // getOutput would stay empty.
                oSerialPort.notifyOnDataAvailable(true);
                isInitialized = true;
                return true;
            }
        } catch (Exception ex) {
            isInitialized = false;
            sub_logger.error(ex.toString());
            // A port opened before a later setup step failed is closed here rather than left held.
            if (oSerialPort != null) {
                oSerialPort.close();
            }
            return false;
        }
    }

    /**
     * Trims the name and returns the first identifier whose name matches exactly (case-sensitive),
     * or null; the enumeration is fetched anew so ports added since construction are seen.
     */
    public CommPortIdentifier findPort(String portName) {
        CommPortIdentifier port;

        sub_logger.info("Find port: " + portName);
        portName = portName.trim();
        availablePorts = CommPortIdentifier.getPortIdentifiers();
        while (availablePorts.hasMoreElements()) {
            port = (CommPortIdentifier) (availablePorts.nextElement());
            if (port.getName().equals(portName))
                return port;
        }
        sub_logger.info("Port: " + portName + " not exist.");
        return null;
    }

    /**
     * Appends CR LF, so every text command, message bodies included, ends with a line break.
     */
    public void command(String text) {
        command(text, true);
    }

    /**
     * Writes only the low 8 bits of the code: 26 becomes the single byte 0x1A, and 300 becomes
     * 0x2C; a missing stream or failed write is logged, not thrown.
     */
    public void command(Integer asciCode) {
        OutputStream oOutputStream;

        oOutputStream = getOutputStream();
        byte theBytes = asciCode.byteValue();

        try {
            oOutputStream.write(theBytes);
        } catch (Exception ex) {
            logger.error("OutputStream write error: " + ex.toString() + ".");
        }
    }

    public void command(String text, Boolean withCTRLF) {
        OutputStream oOutputStream;
        byte[] theBytes;

        oOutputStream = getOutputStream();
        if (withCTRLF == true) {
            // String.getBytes uses the platform default charset, so any non-ASCII text is encoded
            // by that charset.
            theBytes = (text + "\r\n").getBytes();
        } else {
            theBytes = text.getBytes();
        }

        try {
            oOutputStream.write(theBytes);
        } catch (Exception ex) {
            logger.error("OutputStream write error: " + ex.toString() + ".");
        }
    }

    public void showAllCOMPorts() {
        CommPortIdentifier port;

        sub_logger.info("Available COM ports:");
        availablePorts = CommPortIdentifier.getPortIdentifiers();
        while (availablePorts.hasMoreElements()) {
            port = (CommPortIdentifier) (availablePorts.nextElement());
            sub_logger.info(port.getName());
        }
        sub_logger.info("End list of ports.");
    }

    public SerialPort getSerialPort() {
        return oSerialPort;
    }

    /**
     * Returns null while the port is unopened or initialize has not succeeded; command then fails
     * on the null stream and only logs it.
     */
    public OutputStream getOutputStream() {
        if (oSerialPort != null && isInitialized) {
            try {
                return oSerialPort.getOutputStream();
            } catch (IOException ex) {
                sub_logger.error(ex.toString());
                return null;
            }
        } else
            return null;
    }

    public InputStream getInputStream() {
        if (oSerialPort != null && isInitialized) {
            try {
                return oSerialPort.getInputStream();
            } catch (IOException ex) {
                sub_logger.error(ex.toString());
            }
        }
        return null;
    }

    /**
     * Returns everything buffered so far, or an empty string when nothing has arrived, and removes
     * the returned text from the buffer.
     */
    public String getOutput() {
        String outputFromEvents;
        if (output != null) {
            outputFromEvents = output.toString();
            // only what was read: bytes the serial event thread appended meanwhile stay for the next read
            output.delete(0, outputFromEvents.length());
            return outputFromEvents;
        } else {
            return "";
        }
    }

    /**
     * Called by the serial library for each event; only DATA_AVAILABLE is handled, and other types
     * such as break interrupts are ignored.
     */
    @Override
    public void serialEvent(SerialPortEvent event) {
        InputStream oInputStream;
        int nByte = 0;

        int nEventType = event.getEventType();
        if (nEventType == SerialPortEvent.DATA_AVAILABLE) {
            oInputStream = getInputStream();
            try {
                // Reads exactly the bytes reported available at this moment; bytes arriving later
                // come with the next event.
                int available = oInputStream.available();
                for (int i = 0; i < available; ++i) {
                    nByte = oInputStream.read();
                    // Each byte is cast to char on its own, so multi-byte characters are not
                    // decoded, and CR becomes LF: a reply OK CR LF is stored as OK followed by two
                    // LFs, which the jobs' trim removes at the ends.
                    if ('\r' == ((char) nByte)) {
                        output.append('\n');
                    } else {
                        output.append((char) nByte);
                    }
                }
            } catch (Exception ex) {
                sub_logger.error(ex.toString());
            }
        }
    }
}
