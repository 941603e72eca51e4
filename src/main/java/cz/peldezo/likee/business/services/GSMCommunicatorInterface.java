package cz.peldezo.likee.business.services;

/**
 * Communication with the GSM modem. Every method waits until the modem job finishes.
 */
public interface GSMCommunicatorInterface {

    /**
     * Result of a modem operation.
     */
    enum ResultState {
        OK, WARNING, ERROR
    }

    /**
     * State of the modem.
     */
    enum ModemState {
        READY, BUSY, WARNING, ERROR
    }

    /**
     * Sets the address of the modem: "ip:port" for the Ethernet modem or the name of the COM port for the serial modem.
     * @param addressGsmCommunicator address of the modem.
     */
    void setAddressGsmCommunicator(String addressGsmCommunicator);

    /**
     * Checks the modem.
     * @return true if the modem is ready and false otherwise.
     */
    boolean verifyDevice();

    /**
     * Logs into the modem with the PIN code (if the modem is not logged in already) and sets the message format.
     * @param pin PIN code of the SIM card.
     * @return true if the modem is logged in and false otherwise.
     */
    boolean loginToDevice(String pin);

    /**
     * Calls the phone number.
     * @param phoneNumber phone number to call to.
     * @return true if the call was made and false otherwise.
     */
    boolean call(String phoneNumber);

    /**
     * Sends the text message to the phone number.
     * @param message text of the message.
     * @param phoneNumber phone number of the receiver.
     * @return result of the sending.
     */
    ResultState sendMessage(String message, String phoneNumber);
}
