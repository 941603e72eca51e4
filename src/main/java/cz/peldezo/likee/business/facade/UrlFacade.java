/*
 * Declares Url listing per Module, primary-key lookup, saving, deletion and activation.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.business.ModuleNotFoundException;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Url;

import java.io.Serializable;
import java.util.List;

public interface UrlFacade {

	List<Url> getUrlsForModule(Module module);

	Url findUrlByPK(Serializable primaryKey);

	/**
	 * Takes the module id separately from the Url, returns the saved Url, and declares the checked
	 * ModuleNotFoundException in connection with that id.
	 */
	Url updateUrl(Url url, Long moduleId) throws ModuleNotFoundException;

	void deleteUrl(Serializable primaryKey);

	void activateUrl(Serializable primaryKey);

}
