/*
 * Declares Pattern listing per Url, primary-key lookup, saving, deletion and activation.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.business.UrlNotFoundException;
import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.Url;

import java.io.Serializable;
import java.util.List;

public interface PatternFacade {

	List<Pattern> getPatternsForUrl(Url url);

	Pattern findPatternByPK(Serializable primaryKey);

	/**
	 * Takes the URL id separately from the Pattern, returns a Pattern, and declares the checked
	 * UrlNotFoundException in connection with that id.
	 */
	Pattern updatePattern(Pattern pattern, Long urlId) throws UrlNotFoundException;

	void deletePattern(Serializable primaryKey);

	void activatePattern(Serializable primaryKey);
}
