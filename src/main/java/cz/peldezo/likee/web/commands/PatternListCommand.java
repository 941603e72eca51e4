/*
 * Form backing object for a pattern list: URL id, module id and the ids of the selected patterns.
 */
package cz.peldezo.likee.web.commands;

import java.util.ArrayList;
import java.util.List;

public class PatternListCommand {
	
	public static final String COMMAND_NAME = "patternListCommand";
	
	private Long urlId;
	private Long moduleId;
	/**
	 * Starts empty, so the getter returns a non-null list unless a null list is set.
	 */
	private List<Long> selectedPatterns = new ArrayList<Long>();

	public PatternListCommand() {
		
	}
	
	/**
	 * Takes the URL id first and the module id second.
	 */
	public PatternListCommand(Long urlId, Long moduleId) {
		this.moduleId = moduleId;
		this.urlId = urlId;
	}

	public Long getUrlId() {
		return urlId;
	}

	public void setUrlId(Long urlId) {
		this.urlId = urlId;
	}

	public List<Long> getSelectedPatterns() {
		return selectedPatterns;
	}

	public void setSelectedPatterns(List<Long> selectedPatterns) {
		this.selectedPatterns = selectedPatterns;
	}

	public Long getModuleId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}
}
