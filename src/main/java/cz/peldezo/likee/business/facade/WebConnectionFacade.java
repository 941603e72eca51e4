package cz.peldezo.likee.business.facade;

/**
 * Class has ability to:
 * <ol>
 * <li>connect to the internet using desired endpoint (defined as url parameter)</li>
 * <li>it can return content from the internet endpoint</li>
 * </ol>
 */
public interface WebConnectionFacade {
	/**
	 * getContent returns Object, so callers must cast it to the type they expect.
	 */
	boolean validateUrl(String url, Long moduleId);

	String getValidate();

	Object getContent();

}
