package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.UrlFacade;
import cz.peldezo.likee.dao.ModuleDao;
import cz.peldezo.likee.dao.UrlDao;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Url;

import java.io.Serializable;
import java.util.List;

/**
 * Default implementation of {@link UrlFacade}
 *
 * @see cz.peldezo.likee.business.facade.UrlFacade
 *
 */
public class UrlLogic implements UrlFacade {

    private UrlDao urlDao;
    private ModuleDao moduleDao;

    public Url findUrlByPK(Serializable pk) {
        return (Url) urlDao.findByPK(Url.class, pk);
    }

    /**
     * Method move an {@link Url} entity to another {@link Module}.
     * 
     * @param url Current {@link Url} entity.
     * @param moduleId Target {@link Module}.
     * @return Updated {@link Url} entity.
     * @throws ModuleNotFoundException When target {@link Module} cannot be found.
     */
    public Url updateUrl(Url url, Long moduleId) throws ModuleNotFoundException {
        // The module is looked up before the URL is changed, so an unknown module id leaves the
        // URL untouched.
        Module module = (Module)moduleDao.findByPK(Module.class, moduleId);
        if (module == null) {
            throw new ModuleNotFoundException("Module cannot be found - moduleId: " + moduleId);
        }
        url.setModule(module);
        return (Url) urlDao.update(url);
    }

    /**
     * {@inheritDoc}
     */
    public void deleteUrl(Serializable pk) {
        // Deleting is soft: the URL is only disabled, and activateUrl reverses it. An unknown pk
        // is ignored without an exception.
        Url url = (Url) urlDao.findByPK(Url.class, pk);
        if (url != null) {
            url.setEnabled(Boolean.FALSE);
            urlDao.update(url);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void activateUrl(Serializable pk) {
        // An unknown pk is ignored, just as in deleteUrl.
        Url url = (Url) urlDao.findByPK(Url.class, pk);
        if (url != null) {
            url.setEnabled(Boolean.TRUE);
            urlDao.update(url);
        }
    }

    /**
     * {@inheritDoc}
     */
    public List<Url> getUrlsForModule(Module module) {
        return urlDao.getUrlsForModule(module);
    }

    public void setUrlDao(UrlDao urlDao) {
        this.urlDao = urlDao;
    }

    public void setModuleDao(ModuleDao moduleDao) {
        this.moduleDao = moduleDao;
    }

}
