/*
 * Serves Pattern records through a PatternDao, and uses a UrlDao only to resolve the Url a pattern
 * belongs to when it is saved. Delete and activate load a pattern, set its enabled flag and save
 * it, leaving the record in place.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.PatternFacade;
import cz.peldezo.likee.dao.PatternDao;
import cz.peldezo.likee.dao.UrlDao;
import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.Url;

import java.io.Serializable;
import java.util.List;

public class PatternLogic implements PatternFacade {

	private PatternDao patternDao;
	/**
	 * Used only by updatePattern, and must be injected before that method is called.
	 */
	private UrlDao urlDao;

	/**
	 * Return patterns for given url.
	 */
	public List<Pattern> getPatternsForUrl(Url url) {
		return patternDao.getPatternsForUrl(url);
	}

	public Pattern findPatternByPK(Serializable pk) {
		return (Pattern) patternDao.findByPK(Pattern.class, pk);
	}

	public Pattern updatePattern(Pattern pattern, Long urlId)
			throws UrlNotFoundException {
		// The Url is checked before anything is written, so a missing id throws
		// UrlNotFoundException and the pattern is neither linked nor saved.
		Url url = (Url) urlDao.findByPK(Url.class, urlId);
		if (url == null) {
			throw new UrlNotFoundException("Url cannot be found - urlId: "
					+ urlId);
		}
		pattern.setUrl(url);
		return (Pattern) patternDao.update(pattern);
	}

	public void deletePattern(Serializable pk) {
		Pattern pattern = (Pattern) patternDao.findByPK(Pattern.class, pk);
		if (pattern != null) {
			pattern.setEnabled(Boolean.FALSE);
			patternDao.update(pattern);
		}
	}

	public void activatePattern(Serializable pk) {
		Pattern pattern = (Pattern) patternDao.findByPK(Pattern.class, pk);
		if (pattern != null) {
			pattern.setEnabled(Boolean.TRUE);
			patternDao.update(pattern);
		}
	}

	public void setPatternDao(PatternDao patternDao) {
		this.patternDao = patternDao;
	}

	public void setUrlDao(UrlDao urlDao) {
		this.urlDao = urlDao;
	}

}
