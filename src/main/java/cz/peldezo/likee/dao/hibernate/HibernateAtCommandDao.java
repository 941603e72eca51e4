/*
 * Looks up stored AT command records through the inherited Hibernate finder. A private helper
 * queries AtCommand by atCommandName, and each named getter passes one of the public name
 * constants to it, so every getter either returns a matching record or logs at SEVERE and throws
 * IllegalStateException; getAtCommands returns every row unfiltered.
 */
package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.AtCommandDao;
import cz.peldezo.likee.domain.AtCommand;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Hibernate implementation of {@link cz.peldezo.likee.dao.AtCommandDao}.
 *
 */
public class HibernateAtCommandDao extends HibernateAbstractDao implements AtCommandDao {

    /**
     * A row with exactly this atCommandName must exist, or the matching getter throws.
     */
    public static final String VALIDATE = "validate";
    public static final String CALL = "call";
    public static final String LOGIN = "login";
    public static final String MESSAGE = "message";
    public static final String MESSAGE_FORMAT = "messageFormat";
    public static final String INITIALIZE = "initialize";

    /**
     * The name is bound as the single positional parameter; when several rows share a name the
     * first one returned is used, and the query sets no order.
     */
    private AtCommand getAppropriateAtCommand(String atCommandName) {
        List<AtCommand> atCommad = find("select atCommand from AtCommand atCommand where atCommand.atCommandName=?", atCommandName);
        if (atCommad.size() < 1) {
            String errorMessage = "AtCommand " + atCommandName + " is not present in databsse.";
            Logger.getLogger(HibernateAtCommandDao.class.getName()).log(Level.SEVERE, errorMessage);
            throw new IllegalStateException(errorMessage);
        }
        return atCommad.get(0);
    }

    public List<AtCommand> getAtCommands() {
        List<AtCommand> atCommand = find("select atCommand from AtCommand atCommand");
        return atCommand;
    }

    public AtCommand getValidateAtCommand() {
        return getAppropriateAtCommand(VALIDATE);
    }

    public AtCommand getLoginAtCommand() {
        return getAppropriateAtCommand(LOGIN);
    }

    public AtCommand getMessageAtCommand() {
        return getAppropriateAtCommand(MESSAGE);
    }

    public AtCommand getCallAtCommand() {
        return getAppropriateAtCommand(CALL);
    }

    public AtCommand getMessageFormatAtCommand() {
        return getAppropriateAtCommand(MESSAGE_FORMAT);
    }

    public AtCommand getInitializeAtCommand() {
        return getAppropriateAtCommand(INITIALIZE);
    }
}
