package cz.peldezo.likee.business;

/**
 * Thrown when somebody tries to update an object, that is 
 * flagged as disabled.
 */
public class DomainObjectNotActiveException extends BusinessException {

    /**
     * The error code is always "UNSPECIFIED"; only the message differs per instance.
     */
    public DomainObjectNotActiveException(String message) {
        super("UNSPECIFIED", message);
    }
}
