/*
 * Entity for one checked URL inside a check loop, stored in likee_log_url. It holds module and URL
 * identity, ordering keys, timing, status, severity, counts of found error, warning and OK
 * patterns, the response text and its list of LogPattern rows. It belongs to a LogCheckLoop
 * through log_checkloop_id and owns its patterns, which are cascaded and deleted as orphans.
 * toExport flattens most scalar fields into a LogUrlRecordExport. The table indexes pair date_time
 * with url_status and with each error and warning count column.
 */
package cz.peldezo.likee.domain;

import cz.peldezo.likee.domain.export.LogUrlRecordExport;
import cz.peldezo.likee.domain.model.DomainObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Index;

/**
 * uzel obsahujici kolekci LogPattern
 * 
 *
 */
@Entity
@Table(name="likee_log_url")
@org.hibernate.annotations.Table(appliesTo="likee_log_url", indexes = {
	    @Index(name = "date_time_url_status_idx", columnNames = { "date_time", "url_status" }),
	    @Index(name = "date_time_find_error_pattern_idx", columnNames = { "date_time", "find_error_pattern" }),
	    @Index(name = "date_time_find_warning_pattern_idx", columnNames = { "date_time", "find_warning_pattern" }),
	    @Index(name = "logurl_id_and_sorting_idx", columnNames = { "log_checkloop_id", "module_order", "module_name", "url_order", "url_name" })
	})
public class LogUrl implements DomainObject {

	// Identifier column log_url_id, which LogPattern rows reference through their own log_url_id
	// join column.
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "log_url_id")
	private Long logUrlId;

	// Has its own single-column index, separate from the composite indexes declared on the table.
	@Column(name = "module_id")
	@Index(name = "module_id_idx")
	private Long moduleId;

	@Column(name = "module_name")
	private String moduleName;

	// moduleOrder, moduleName, urlOrder and urlName form the sort key used by LogCheckLoop's
	// @OrderBy and by the logurl_id_and_sorting_idx index, so renaming these fields or columns
	// must be done in all three places.
	@Column(name = "module_order")
	private Integer moduleOrder;

	// Plain Long copy of the checked URL's id rather than a mapped relation, unlike logCheckLoop;
	// toExport omits it.
	@Column(name = "url_id")
	private Long urlId;

	@Column(name = "url")
	private String url;

	@Column(name = "url_name")
	private String urlName;

	@Column(name = "url_order")
	private Integer urlOrder;

	// Stored as a Long with no unit declared in this class; toExport passes it through unchanged.
	@Column(name = "time_loop")
	private Long timeLoop;

	@Column(name = "url_status")
	private Boolean urlStatus;

	// Stored by constant name as a string, so renaming a UrlAndPatternSeverity constant leaves
	// existing rows unreadable.
	@Column(name = "severity")
	@Enumerated(EnumType.STRING)
	private UrlAndPatternSeverity severity;

	// The three counters are nullable Integer columns; each is indexed together with date_time,
	// except ok_patterns.
	@Column(name = "find_error_pattern")
	private Integer findErrorPattern;			// nalezene chyby

	@Column(name = "find_warning_pattern")
	private Integer findWarningPattern;			// nalezene varovani

	@Column(name = "ok_patterns")
	private Integer okPattern;							// ok patterny

	@Column(name = "date_time")
	private Date dateTime;

	// toExport does not include this field, so exported records carry no send flag.
	@Column(name = "email_send")
	private Boolean emailSend;

	@Column(name = "url_response")
	private String urlResponse;

	// Owning side of the link to the parent loop. It writes the same log_checkloop_id column that
	// LogCheckLoop's collection joins on, so set both ends when attaching a record.
	@ManyToOne
	@JoinColumn(name = "log_checkloop_id")
	private LogCheckLoop logCheckLoop;

	// Hibernate loads patterns ordered by patternOrder, then name. All operations cascade to them,
	// and a pattern removed from this list is deleted as an orphan.
	@OneToMany(cascade={CascadeType.ALL})
	@JoinColumn(name = "log_url_id")
	@OrderBy(value = "patternOrder,name")			// return in sorted order
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	private List<LogPattern> logPattern;

	// Returns the generated id as the DomainObject key; it is null until the entity has been
	// persisted.
	public Serializable getPrimaryKey() {
		return this.logUrlId;
	}

	/**
	 * @return the logUrlId
	 */
	public Long getLogUrlId() {
		return this.logUrlId;
	}

	/**
	 * @param logUrlId the logUrlId to set
	 */
	public void setLogUrlId(Long logUrlId) {
		this.logUrlId = logUrlId;
	}

	/**
	 * @return the moduleId
	 */
	public Long getModuleId() {
		return this.moduleId;
	}

	/**
	 * @param moduleId the moduleId to set
	 */
	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * @return the urlStatus
	 */
	public Boolean getUrlStatus() {
		return this.urlStatus;
	}

	/**
	 * @param urlStatus the urlStatus to set
	 */
	public void setUrlStatus(Boolean urlStatus) {
		this.urlStatus = urlStatus;
	}

	public UrlAndPatternSeverity getSeverity() {
		return this.severity;
	}

	public void setSeverity(UrlAndPatternSeverity severity) {
		this.severity = severity;
	}

	/**
	 * @return the dateTime
	 */
	public Date getDateTime() {
		return this.dateTime;
	}

	/**
	 * @param dateTime the dateTime to set
	 */
	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * @return the logPattern
	 */
	public List<LogPattern> getLogPattern() {
		return this.logPattern;
	}

	/**
	 * @param logPattern the logPattern to set
	 */
	public void setLogPattern(List<LogPattern> logPattern) {
		this.logPattern = logPattern;
	}

	/**
	 * @return the moduleName
	 */
	public String getModuleName() {
		return this.moduleName;
	}

	/**
	 * @param moduleName the moduleName to set
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the timeLoop
	 */
	public Long getTimeLoop() {
		return this.timeLoop;
	}

	/**
	 * @param timeLoop the timeLoop to set
	 */
	public void setTimeLoop(Long timeLoop) {
		this.timeLoop = timeLoop;
	}
	
	// Builds a new LogUrlRecordExport from thirteen fields, reading the three pattern counts
	// through their getters and the rest directly. urlId, moduleOrder, urlOrder, emailSend, the
	// parent loop and the pattern list are not carried over, and null fields pass through
	// unchanged.
	public LogUrlRecordExport toExport() {
		LogUrlRecordExport logUrlRecordExport = new LogUrlRecordExport();
		logUrlRecordExport.setDateTime(this.dateTime);	
		logUrlRecordExport.setLogUrlId(this.logUrlId);
		logUrlRecordExport.setModuleId(this.moduleId);
		logUrlRecordExport.setModuleName(this.moduleName);
		logUrlRecordExport.setFindErrorPattern(this.getFindErrorPattern());
		logUrlRecordExport.setOkPattern(this.getOkPattern());
		logUrlRecordExport.setFindWarningPattern(this.getFindWarningPattern());
		logUrlRecordExport.setTimeLoop(this.timeLoop);
		logUrlRecordExport.setUrl(this.url);
		logUrlRecordExport.setUrlName(this.urlName);
		logUrlRecordExport.setUrlStatus(this.urlStatus);
		logUrlRecordExport.setSeverity(this.severity);
		logUrlRecordExport.setUrlResponse(this.urlResponse);
		
		return logUrlRecordExport;
	}

	/**
	 * @return the emailSend
	 */
	public Boolean getEmailSend() {
		return this.emailSend;
	}

	/**
	 * @param emailSend the emailSend to set
	 */
	public void setEmailSend(Boolean emailSend) {
		this.emailSend = emailSend;
	}

	/**
	 * @return the urlResponse
	 */
	public String getUrlResponse() {
		return this.urlResponse;
	}

	/**
	 * @param urlResponse the urlResponse to set
	 */
	public void setUrlResponse(String urlResponse) {
		this.urlResponse = urlResponse;
	}

	/**
	 * @return the urlName
	 */
	public String getUrlName() {
		return this.urlName;
	}

	/**
	 * @param urlName the urlName to set
	 */
	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public Integer getFindErrorPattern() {
		return this.findErrorPattern;
	}

	public void setFindErrorPattern(Integer findErrorPattern) {
		this.findErrorPattern = findErrorPattern;
	}

	public Integer getFindWarningPattern() {
		return this.findWarningPattern;
	}

	public void setFindWarningPattern(Integer findWarningPattern) {
		this.findWarningPattern = findWarningPattern;
	}

	public Integer getOkPattern() {
		return this.okPattern;
	}

	public void setOkPattern(Integer okPattern) {
		this.okPattern = okPattern;
	}

	/**
	 * @return the logCheckLoop
	 */
	public LogCheckLoop getLogCheckLoop() {
		return this.logCheckLoop;
	}

	/**
	 * @param logCheckLoop the logCheckLoop to set
	 */
	public void setLogCheckLoop(LogCheckLoop logCheckLoop) {
		this.logCheckLoop = logCheckLoop;
	}

	public Long getUrlId() {
		return this.urlId;
	}

	public void setUrlId(Long urlId) {
		this.urlId = urlId;
	}

	/**
	 * @return the moduleOrder
	 */
	public Integer getModuleOrder() {
		return this.moduleOrder;
	}

	/**
	 * @param moduleOrder the moduleOrder to set
	 */
	public void setModuleOrder(Integer moduleOrder) {
		this.moduleOrder = moduleOrder;
	}

	/**
	 * @return the urlOrder
	 */
	public Integer getUrlOrder() {
		return this.urlOrder;
	}

	/**
	 * @param urlOrder the urlOrder to set
	 */
	public void setUrlOrder(Integer urlOrder) {
		this.urlOrder = urlOrder;
	}

}
