/*
 * Manages Module records through a ModuleDao. Lookups and listings pass straight to the DAO, while
 * delete and activate load a module, set its enabled flag and save it rather than removing it. The
 * class-level REQUIRED transaction makes each public method join a running transaction or open a
 * new one, so each load, modify and update step runs as one unit.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.ModuleFacade;
import cz.peldezo.likee.dao.ModuleDao;
import cz.peldezo.likee.domain.Module;

import java.io.Serializable;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.REQUIRED)
public class ModuleLogic implements ModuleFacade {

	/**
	 * Injected through setModuleDao, and every method dereferences it, so it must be set before
	 * first use.
	 */
	private ModuleDao moduleDao;

	public Module findModuleByPK(Serializable pk) {
		return moduleDao.getModuleByPK(pk);		
	}

	public Module updateModule(Module module) {
		return (Module)moduleDao.update(module);
	}
	
	public void deleteModule(Serializable pk) {
		// An unknown key is ignored: a null lookup skips the update and no exception is thrown.
		Module module = (Module)moduleDao.findByPK(Module.class, pk);
		if (module != null) {
			module.setEnabled(Boolean.FALSE);
			moduleDao.update(module);
		}
	}
	
	public void activateModule(Serializable pk) {
		Module module = (Module)moduleDao.findByPK(Module.class, pk);
		if (module != null) {
			module.setEnabled(Boolean.TRUE);
			moduleDao.update(module);
		}
	}
	
	public List<Module> getModules() {		
		return moduleDao.getModules();
	}
	
	public List<Module> getEnabledModules() {
		return moduleDao.getEnabledModules();
	}	
	
	public void setModuleDao(ModuleDao moduleDao) {
		this.moduleDao = moduleDao;
	}

}
