/*
 * Filter command for listing URL log records: it extends the statistics command with an item
 * count, a module id and a URL error value, and builds a LogUrlRecordFilter from them. setupFilter
 * must run before getLogUrlFilter returns anything useful.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.dao.filter.LogUrlRecordFilter;

import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.ui.Model;

public class LogUrlCommand extends StatisticsCommand {

	public static final String COMMAND_NAME = "logUrlCommand";
	/**
	 * Defaults used when the form supplies nothing: item count "50" as a string, module 0 and URL
	 * error 3.
	 */
	private String itemCount = "50";
	private Long moduleId = 0L;
	private Integer urlError = 3;

	public LogUrlCommand() {
	}

	@Override
	public void setupFilter() {
		try {
			this.filter = new LogUrlRecordFilter();
			super.setupFilter();
			((LogUrlRecordFilter)this.filter).setModuleId(moduleId);
			((LogUrlRecordFilter)this.filter).setUrlError(urlError);
		} catch (ParseException ex) {
			Logger.getLogger(LogUrlCommand.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	public LogUrlRecordFilter getLogUrlFilter() {
		// Returns null when the filter is null or is not a LogUrlRecordFilter.
		if(this.filter instanceof LogUrlRecordFilter && this.filter != null){
			return (LogUrlRecordFilter)this.filter;
		}else{
			return null;
		}
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String size) {
		this.itemCount = size;
	}

	/**
	 * Registers this command under COMMAND_NAME.
	 */
	public void bindToModel(Model m) {
		m.addAttribute(COMMAND_NAME, this);
	}

	public Long getModuleId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public Integer getUrlError() {
		return urlError;
	}

	public void setUrlError(Integer urlError) {
		this.urlError = urlError;
	}
}
