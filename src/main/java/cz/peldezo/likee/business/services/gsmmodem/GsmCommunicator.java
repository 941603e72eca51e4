package cz.peldezo.likee.business.services.gsmmodem;

import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.business.services.GSMCommunicatorLogic;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * GSM communicator logic
 *
 */
public abstract class GsmCommunicator {
    
    /** Access to logger */
    protected final Log logger = LogFactory.getLog(getClass());
    /** Communicator property */
    private GSMCommunicatorLogic communicator;
    /** Counter for getting modem state */
    protected static final int COUNTER_FROM_BUSY_STATE_TO_READY = 20;

    /**
     * Initialize communication
     */
    public abstract Boolean initialize();
        
    /**
     * Close communication
     */
    public abstract void closeCommunication();
    
    /**
     * Validate response
     * @param result response
     * @param okAtCommandPattern regular expression of a valid response
     * @return valid or invalid response
     */
    protected Boolean validateResponse(StringBuffer result, String okAtCommandPattern) {
        // validate result with Reqular Expression
        Pattern pattern = Pattern.compile(okAtCommandPattern); 
        
        // find() accepts a match anywhere in the collected text, so the pattern need not describe
        // the whole response. The pattern is compiled again on every call.
        Matcher matcher = pattern.matcher(result);
        
        return matcher.find();
           
    }
    
   /**
     * Wait until the modem is READY or WARNING and then mark it BUSY
     * @return false if there is no communicator, the modem is in ERROR state or the wait is interrupted
     */
    protected Boolean waitingThreadGsmCommunicator() {
        logger.info("Start thread:");
        // With no communicator or a modem in ERROR, the caller gives up at once and the state is
        // left unchanged.
        if(getCommunicator()==null ||  getCommunicator().getState() == GSMCommunicatorInterface.ModemState.ERROR){
            logger.warn("Destroy thread");
            return false;
        }
        // This bounds the wait to 20 one-second polls, about 20 seconds.
        int counter = COUNTER_FROM_BUSY_STATE_TO_READY;
        // WARNING is accepted like READY, so work still starts on a modem in that state.
        while (getCommunicator().getState() != GSMCommunicatorInterface.ModemState.READY &&
                getCommunicator().getState() != GSMCommunicatorInterface.ModemState.WARNING && counter > 0) {
            logger.warn("Waiting for modem status READY");
            counter--;
            try {
                //wait 1 sec
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(GsmCommunicator.class.getName()).log(Level.SEVERE, null, ex);
                // the job is cancelled
                Thread.currentThread().interrupt();
                // The interrupt flag is restored so the caller's thread still sees the
                // cancellation. The state is not set to BUSY on this path.
                return false;
            } 
        } 
        // A count of 0 means every poll was used. It is also 0 when the state turned READY only
        // during the last sleep.
        getCommunicator().checkCounterAndFireException(counter, "At the beggining of sms sending GSMModem state is not READY even after " + COUNTER_FROM_BUSY_STATE_TO_READY + " attempts.");
        
        // BUSY marks the modem as taken. Each run() puts a still-BUSY modem back to READY in its
        // finally block.
        getCommunicator().setState(GSMCommunicatorInterface.ModemState.BUSY);
        
        return true;
    }
         
    /**
     * Validate response from communicator and set modem next state
     * @param result response
     * @param okAtCommandPattern regular expression of a valid response
     */
    protected void validateResponseFromCommunicator(StringBuffer result, String okAtCommandPattern) {
       
        Boolean validate = validateResponse(result, okAtCommandPattern);
       
        // Any match sets READY and anything else sets ERROR, so there is no state for a partial
        // answer.
        if (validate) {
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.READY);

        } else {
            getCommunicator().setState(GSMCommunicatorInterface.ModemState.ERROR);
        }
        
    }
        
    // gsm communicator
    public GSMCommunicatorLogic getCommunicator() {
        return communicator;
    }

    public void setCommunicator(GSMCommunicatorLogic communicator) {
        this.communicator = communicator;
    }
    
}
