/*
 * Reads Module entities with HQL through the inherited find and findByPK, sorted by each module's
 * order property, and forces lazily loaded reporter data to load before returning it.
 */
package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.ModuleDao;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Reporter;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Hibernate;

public class HibernateModuleDao extends HibernateAbstractDao implements ModuleDao {

	public List<Module> getModules() {
		List<Module> modules = find("select module from Module module order by module.order");
		for (Module module : modules) {
			// Loads the reporters collection now, so it can be read after the session closes.
			Hibernate.initialize(module.getReporters());
		}
		return modules;
	}
	
	public List<Module> getEnabledModules() {
		// Reporters are not initialized here, unlike getModules.
		List<Module> enaModules = find("select module from Module module where module.enabled=true order by module.order");
		return enaModules;
	}

	@SuppressWarnings("unchecked")
	public Module getModuleByPK(Serializable pk) {
		Module module = (Module)findByPK(Module.class, pk);
		List<Reporter> reporters = module.getReporters();
		if (reporters != null) {
			for (Reporter reporter : reporters) {
				// Initializes each reporter individually; a null reporters list skips this step.
				Hibernate.initialize(reporter);
			}
		}
		return module;
	}

}
