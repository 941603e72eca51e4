package cz.peldezo.likee.business;

/**
 * Base class of the exceptions thrown when a business rule is violated.
 * It carries an error code and a message.
 */
public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Error code */
    private final String code;

    /**
     * Creates the exception.
     * @param code error code.
     * @param message description of the error.
     */
    public BusinessException(String code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Returns the error code.
     * @return error code.
     */
    public String getCode() {
        return code;
    }
}
