package cz.peldezo.likee.dao;

import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.Url;

import java.util.List;

/**
 * Pattern lookups per Url. Use getPatternsForUrl where disabled entries must also appear, for
 * example when listing everything configured.
 */
public interface PatternDao extends AbstractDao {

    /**
     * Gets list of all monitored files for module (including disabled URLs).
     *
     * @param url instance of url for which the list of patterns is returned
     * @return list of monitored files for module (including disabled URLs).
     */
    List<Pattern> getPatternsForUrl(Url url);

    /**
     * Gets list of all monitored files for module (excluding disabled URLs).
     *
     * @param url instance of url for which the list of patterns is returned
     * @return list of monitored files for module (excluding disabled URLs).
     */
    List<Pattern> getEnabledPatternsForUrl(Url url);
}
