/*
 * Declares Module listing, with a variant limited to enabled modules, plus primary-key lookup,
 * saving that returns the Module, and deletion and activation by primary key.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.Module;

import java.io.Serializable;
import java.util.List;

public interface ModuleFacade {

	List<Module> getEnabledModules();

	List<Module> getModules();

	Module findModuleByPK(Serializable primaryKey);

	Module updateModule(Module module);

	void deleteModule(Serializable primaryKey);

	void activateModule(Serializable primaryKey);
}
