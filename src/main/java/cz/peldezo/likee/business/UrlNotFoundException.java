package cz.peldezo.likee.business;

/**
 *
 * Exception for case, when {@link cz.peldezo.likee.domain.Url} entity cannot
 * be found in the database.
 *
 */
public class UrlNotFoundException extends DomainObjectNotFoundException {

    /**
     * The message is handed unchanged to the parent exception.
     */
    public UrlNotFoundException(String message) {
        super(message);
    }

}
