package cz.peldezo.likee.business;

/**
 * Thrown when somebody tries to update an object, that doesn't exist.
 */
public class DomainObjectNotFoundException extends BusinessException {

    /**
     * The error code is always "UNSPECIFIED"; only the message differs per instance.
     */
    public DomainObjectNotFoundException(String message) {
        super("UNSPECIFIED", message);
    }
}
