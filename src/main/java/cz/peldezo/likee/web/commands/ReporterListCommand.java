/*
 * Form object for a reporter list screen. It holds every reporter for display, the ids the user
 * ticked, and the submitted action string, all null until their setters run.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.domain.Reporter;

import java.util.List;

public class ReporterListCommand {
	public static final String COMMAND_NAME = "reporterListCommand";
	/**
	 * Ids of the ticked reporters, kept separate from allReporter so the form posts back ids only,
	 * not whole Reporter objects.
	 */
	private List<Long> selectedReporters;
	private List<Reporter> allReporter;
	private String action;


	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
	
	public List<Long> getSelectedReporters() {
		return selectedReporters;
	}

	public void setSelectedReporters(List<Long> selectedReporters) {
		this.selectedReporters = selectedReporters;
	}

	public List<Reporter> getAllReporter() {
		return allReporter;
	}

	public void setAllReporter(List<Reporter> allReporter) {
		this.allReporter = allReporter;
	}

}
