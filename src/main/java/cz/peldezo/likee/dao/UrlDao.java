/*
 * Declares lookups of a module's URLs, either all of them or only the enabled ones.
 */
package cz.peldezo.likee.dao;

import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Url;

import java.util.List;

public interface UrlDao extends AbstractDao {

    List<Url> getUrlsForModule(Module module);

    List<Url> getEnabledUrlsForModule(Module module);
}
