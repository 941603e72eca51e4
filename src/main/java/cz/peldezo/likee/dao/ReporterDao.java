package cz.peldezo.likee.dao;

import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Reporter;

import java.util.List;

public interface ReporterDao extends AbstractDao {

    /**
     * Gets list of reporters to report monitoring results.
     *
     * @return list of reporters to report monitoring results.
     */
    List<Reporter> getReporters();

    /**
     * Gets list of reporters to report monitoring results for enabled modules
     * only.
     *
     * @return list of reporters to report monitoring results for enabled
     * modules.
     */
    List<Reporter> getEnabledReporters();

    /**
     * Per-module variant of the enabled reporter lookup above.
     */
    List<Reporter> getEnabledReportersForModule(Module module);
}
