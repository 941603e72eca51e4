/*
 * Serializable bean holding one logged URL check for export: module, URL, its name and response,
 * loop time, status, severity, three pattern-related integers and a timestamp. It has only getters
 * and setters, so every value is exactly what the caller set and nothing is checked or derived.
 */
package cz.peldezo.likee.domain.export;

import cz.peldezo.likee.domain.UrlAndPatternSeverity;

import java.io.Serializable;
import java.util.Date;

public class LogUrlRecordExport implements Serializable {

	private Long logUrlId;
	private Long moduleId;
	private String moduleName;
	private String url;
	private String urlName;
	private String urlResponse;
	/**
	 * Boxed, so an unset loop time reads back as null rather than 0.
	 */
	private Long timeLoop;
	private boolean urlStatus;
	private UrlAndPatternSeverity severity;
	/**
	 * These three int fields start at 0 when never set, unlike the Long, String and Date fields,
	 * which start as null.
	 */
	private int findErrorPattern;
	private int findWarningPattern;
	private int okPattern;
	/**
	 * The setter stores the Date reference it is given and the getter returns that same reference,
	 * so later changes to the caller's Date show up here.
	 */
	private Date dateTime;

	public Long getLogUrlId() {
		return logUrlId;
	}

	public void setLogUrlId(Long logUrlId) {
		this.logUrlId = logUrlId;
	}

	/**
	 * Bean introspection reads this getter as a property named modulId, separate from the moduleId
	 * set by setModuleId; renaming either one changes which property names tools see.
	 */
	public Long getModulId() {
		return moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getTimeLoop() {
		return timeLoop;
	}

	public void setTimeLoop(Long timeLoop) {
		this.timeLoop = timeLoop;
	}

	public boolean isUrlStatus() {
		return urlStatus;
	}

	public void setUrlStatus(boolean urlStatus) {
		this.urlStatus = urlStatus;
	}

	public UrlAndPatternSeverity getSeverity() {
		return severity;
	}

	public void setSeverity(UrlAndPatternSeverity severity) {
		this.severity = severity;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getUrlResponse() {
		return urlResponse;
	}

	public void setUrlResponse(String urlResponse) {
		this.urlResponse = urlResponse;
	}

	public String getUrlName() {
		return urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public int getFindErrorPattern() {
		return findErrorPattern;
	}

	public void setFindErrorPattern(int findErrorPattern) {
		this.findErrorPattern = findErrorPattern;
	}

	public int getFindWarningPattern() {
		return findWarningPattern;
	}

	public void setFindWarningPattern(int findWarningPattern) {
		this.findWarningPattern = findWarningPattern;
	}

	public int getOkPattern() {
		return okPattern;
	}

	public void setOkPattern(int okPattern) {
		this.okPattern = okPattern;
	}
}
