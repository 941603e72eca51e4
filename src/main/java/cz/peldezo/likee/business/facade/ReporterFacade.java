/*
 * Declares Reporter listing, with variants limited to enabled reporters and to enabled reporters
 * of a given Module, plus primary-key lookup, saving that returns the Reporter, deletion and
 * activation.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Reporter;

import java.io.Serializable;
import java.util.List;

public interface ReporterFacade {

	List<Reporter> getReporters();

	Reporter findReporterByPK(Serializable primaryKey);

	Reporter updateReporter(Reporter reporter);

	void deleteReporter(Serializable primaryKey);

	void activateReporter(Serializable primaryKey);

	List<Reporter> getEnabledReporters();

	List<Reporter> getEnabledReportersForModule(Module module);

}
