package cz.peldezo.likee.dao;

import cz.peldezo.likee.domain.Module;

import java.io.Serializable;
import java.util.List;

public interface ModuleDao extends AbstractDao {

    /**
     * Gets list of all monitored modules.
     *
     * @return list of monitored modules
     */
    List<Module> getModules();

    /**
     * Gets list of modules that are currently active (monitored).
     *
     * @return list of active modules
     */
    List<Module> getEnabledModules();

    /**
     * Returns a Module for the key, where findByPK returns the untyped DomainObject.
     */
    Module getModuleByPK(Serializable pk);
}
