/*
 * Form backing object for a module list: ids of the selected modules and an action string.
 */
package cz.peldezo.likee.web.commands;

import java.util.ArrayList;
import java.util.List;

public class ModuleListCommand {

	public static final String COMMAND_NAME = "moduleListCommand";
	/**
	 * Starts as an empty list, so the getter is non-null unless a null list is set.
	 */
	private List<Long> selectedModules = new ArrayList<Long>();
	private String action;

	public List<Long> getSelectedModules() {
		return selectedModules;
	}

	public void setSelectedModules(List<Long> modules) {
		this.selectedModules = modules;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
