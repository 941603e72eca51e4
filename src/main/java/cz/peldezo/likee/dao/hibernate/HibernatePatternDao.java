/*
 * Queries the Pattern entities of one Url, either all of them or only the enabled ones, each list
 * sorted by the pattern's order property.
 */
package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.PatternDao;
import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.Url;

import java.util.List;

public class HibernatePatternDao extends HibernateAbstractDao implements PatternDao {

	public List<Pattern> getEnabledPatternsForUrl(Url url) {
		// The url argument binds to the single ? placeholder.
		List<Pattern> enaPatterns = find("select pattern from Pattern pattern where pattern.enabled=true and pattern.url=? order by pattern.order", url);
		return enaPatterns;
	}

	public List<Pattern> getPatternsForUrl(Url url) {
		List<Pattern> patterns = find("select pattern from Pattern pattern where pattern.url = ? order by pattern.order", url);
		return patterns;
	}

}
