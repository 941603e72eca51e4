/*
 * Form bean for creating or editing a module. The no-argument constructor serves binding and keeps
 * action "update" and enabled false. The one-argument constructor prepares a new module that is
 * enabled with order 0. The Module constructor copies an existing module and turns its reporters
 * into a list of their ids.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Reporter;

import java.util.ArrayList;
import java.util.List;

public class ModuleCommand {

	public static final String COMMAND_NAME = "moduleCommand";
	/**
	 * Default only for the no-argument constructor; the other two constructors replace it with
	 * their argument.
	 */
	private String action = "update";
	private Long moduleId;
	private String name;
	/**
	 * False rather than null when binding leaves it unset.
	 */
	private Boolean enabled = Boolean.FALSE;
	private Integer order;
	/** Ids of the selected reporters, null when none is selected */
	private List<Long> report;
	/** Reporters of the module */
	private List<Reporter> reporters;

	public ModuleCommand() {
	}

	public ModuleCommand(String action) {
		this.action = action;
		this.enabled = true;
		this.order = 0;
	}

	/**
	 * Keeps the entity's reporter list itself, not a copy. The report list stays null when the
	 * module has no reporter list. For reporters with ids 3 and 7, report becomes [3, 7].
	 */
	public ModuleCommand(Module module, String action) {
		this.moduleId = module.getModuleId();
		this.name = module.getName();
		this.enabled = module.getEnabled();
		this.order = module.getOrder();
		this.reporters = module.getReporters();
		if (reporters != null) {
			this.report = new ArrayList<Long>();
			for (Reporter reporter : reporters) {
				this.report.add(reporter.getReporterId());
			}
		}
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Long getModuleId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public List<Long> getReport() {
		return report;
	}

	public void setReport(List<Long> report) {
		this.report = report;
	}

	public List<Reporter> getReporters() {
		return reporters;
	}

	public void setReporters(List<Reporter> reporters) {
		this.reporters = reporters;
	}
}
