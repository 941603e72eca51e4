/*
 * Serves Reporter records through a ReporterDao. Finds, saves and listings pass straight through,
 * including the list of enabled reporters tied to a given Module. Delete and activate load the
 * reporter, set its enabled flag and save it rather than removing the row.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.dao.ReporterDao;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Reporter;

import java.io.Serializable;
import java.util.List;

public class ReporterLogic implements ReporterFacade {

	private ReporterDao reporterDao;

	public Reporter findReporterByPK(Serializable pk) {
		return (Reporter) reporterDao.findByPK(Reporter.class, pk);
	}

	public Reporter updateReporter(Reporter reporter) {
		return (Reporter) reporterDao.update(reporter);
	}

	public List<Reporter> getReporters() {
		return reporterDao.getReporters();
	}

	public void deleteReporter(Serializable pk) {
		Reporter reporter = (Reporter) reporterDao.findByPK(Reporter.class, pk);
		// A key with no reporter is silently ignored, and no exception reaches the caller.
		if (reporter != null) {
			reporter.setEnabled(Boolean.FALSE);
			reporterDao.update(reporter);
		}
	}

	public void activateReporter(Serializable pk) {
		Reporter reporter = (Reporter) reporterDao.findByPK(Reporter.class, pk);
		if (reporter != null) {
			reporter.setEnabled(Boolean.TRUE);
			reporterDao.update(reporter);
		}
	}

	public List<Reporter> getEnabledReporters() {
		return reporterDao.getEnabledReporters();
	}

	public List<Reporter> getEnabledReportersForModule(Module module) {
		return reporterDao.getEnabledReportersForModule(module);
	}

	/**
	 * Must be called before any other method, since each one uses reporterDao.
	 */
	public void setReporterDao(ReporterDao reporterDao) {
		this.reporterDao = reporterDao;
	}

}
