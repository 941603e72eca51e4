/*
 * Form bean for a module's url list, holding the module id and the ids of the urls selected in the
 * list.
 */
package cz.peldezo.likee.web.commands;

import java.util.ArrayList;
import java.util.List;

public class UrlListCommand {

	public static final String COMMAND_NAME = "urlListCommand";

	private Long moduleId;
	/**
	 * Starts as an empty list, not null, so reading an untouched selection gives no ids rather
	 * than null.
	 */
	private List<Long> selectedUrls = new ArrayList<Long>();

	public UrlListCommand() {

	}

	public UrlListCommand(Long moduleId) {
		this.moduleId = moduleId;
	}

	public Long getModuleId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public List<Long> getSelectedUrls() {
		return selectedUrls;
	}

	public void setSelectedUrls(List<Long> selectedUrls) {
		this.selectedUrls = selectedUrls;
	}
}
