/*
 * Queries the Url entities of one Module, all of them or only the enabled ones, each list sorted
 * by the url's order property.
 */
package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.UrlDao;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Url;

import java.util.List;

public class HibernateUrlDao extends HibernateAbstractDao implements UrlDao {

	public List<Url> getEnabledUrlsForModule(Module module) {
		// The module argument binds to the single ? placeholder.
		List<Url> enaUrls = find("select url from Url url where url.enabled=true and url.module=? order by url.order", module);
		return enaUrls;
	}

	public List<Url> getUrlsForModule(Module module) {
		List<Url> urls = find("select url from Url url where url.module = ? order by url.order", module);
		return urls;
	}

}
