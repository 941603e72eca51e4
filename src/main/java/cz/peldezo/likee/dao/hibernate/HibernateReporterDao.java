/*
 * Lists Reporter entities with HQL, sorted by their order property, keeping either all of them,
 * only the enabled ones, or the enabled ones attached to a given module.
 */
package cz.peldezo.likee.dao.hibernate;

import cz.peldezo.likee.dao.ReporterDao;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Reporter;

import java.util.List;

public class HibernateReporterDao extends HibernateAbstractDao implements ReporterDao {

	public List<Reporter> getReporters() {
		List<Reporter> reporters = find("select reporter from Reporter reporter order by reporter.order");
		return reporters;
	}
	
	public List<Reporter> getEnabledReporters() {
		List<Reporter> reporters = find("select reporter from Reporter reporter where reporter.enabled=true order by reporter.order");
		return reporters;
	}
	
	public List<Reporter> getEnabledReportersForModule(Module module) {
		// elements() expands the reporter's module collection, so a reporter matches when the
		// bound module is one of that collection's members.
		List<Reporter> reporters = find("select reporter from Reporter reporter where reporter.enabled=true and ? in elements(reporter.module) order by reporter.order", module);
		return reporters;
	}

}
