package cz.peldezo.likee.business;

/**
 * Thrown when somebody tries to create an object, that already exists.
 */
public class DomainObjectAlreadyExistsException extends BusinessException {

    /**
     * The error code is always "UNSPECIFIED"; only the message differs per instance.
     */
    public DomainObjectAlreadyExistsException(String message) {
        super("UNSPECIFIED", message);
    }
}
