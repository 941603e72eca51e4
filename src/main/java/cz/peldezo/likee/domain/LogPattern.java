package cz.peldezo.likee.domain;

import cz.peldezo.likee.domain.model.DomainObject;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

/**
 * Zaznam hledane patterny pro konkretni url v jednom checkloopu
 *
 */
@Entity
@Table(name="likee_log_pattern")
@org.hibernate.annotations.Table(appliesTo="likee_log_pattern", indexes = {
	@Index(name = "date_time_pattern_status_idx", columnNames = { "date_time", "pattern_status" }),
	@Index(name = "logpattern_id_and_sorting_idx", columnNames = { "log_pattern_id", "pattern_order", "_name" })
})

public class LogPattern implements DomainObject {

	// Generated id, also returned by getPrimaryKey; it is null until persisted.
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "log_pattern_id")
	private Long logPatternId;

	// url and urlName are plain strings, not a relation to Url, so later changes to a Url do not
	// alter them.
	@Column(name="url")
	private String url;

	@Column(name="url_name")
	private String urlName;

	// Boolean object, so null is possible besides true and false. Indexed together with date_time.
	@Column(name = "pattern_status")
	private Boolean patternStatus;

	// Plain id column, not a foreign-key relation to Pattern.
	@Column(name = "pattern_id")
	private Long patternId;

	// Same column name as in Pattern. Part of logpattern_id_and_sorting_idx with pattern_order.
	@Column(name = "_name")
	private String name;

	// Sort key used, together with name, by the @OrderBy on LogUrl.logPattern.
	@Column(name = "pattern_order")
	private Integer patternOrder;

	@Column(name="reg_exp")
	private String regExp;

	@Column(name = "value_sp")
	private String valueSp;

	@Column(name = "value_db")
	private Integer valueDb;

	// Stored as the constant name, so renaming a PatternComparisonType constant makes existing
	// rows unreadable.
	@Column(name = "comparison_type")
	@Enumerated(EnumType.STRING)
	private PatternComparisonType comparisonType;

	// Stored as the constant name; renaming a UrlAndPatternSeverity constant breaks reading
	// existing rows.
	@Column(name = "severity")
	@Enumerated(EnumType.STRING)
	private UrlAndPatternSeverity severity;

	@Column(name = "date_time")
	private Date dateTime;

	// LogUrl.logPattern maps the same log_url_id column, so both sides must point at the same
	// LogUrl.
	@ManyToOne
	@JoinColumn(name = "log_url_id")
	private LogUrl logUrl;

	public Serializable getPrimaryKey() {
		return this.logPatternId;
	}

	/**
	 * @return the logPatternId
	 */
	public Long getLogPatternId() {
		return this.logPatternId;
	}

	/**
	 * @param logPatternId the logPatternId to set
	 */
	public void setLogPatternId(Long logPatternId) {
		this.logPatternId = logPatternId;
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
	 * @return the patternStatus
	 */
	public Boolean getPatternStatus() {
		return this.patternStatus;
	}

	/**
	 * @param patternStatus the patternStatus to set
	 */
	public void setPatternStatus(Boolean patternStatus) {
		this.patternStatus = patternStatus;
	}

	/**
	 * @return the regExp
	 */
	public String getRegExp() {
		return this.regExp;
	}

	/**
	 * @param regExp the regExp to set
	 */
	public void setRegExp(String regExp) {
		this.regExp = regExp;
	}

	/**
	 * @return the valueSp
	 */
	public String getValueSp() {
		return this.valueSp;
	}

	/**
	 * @param valueSp the valueSp to set
	 */
	public void setValueSp(String valueSp) {
		this.valueSp = valueSp;
	}

	/**
	 * @return the valueDb
	 */
	public Integer getValueDb() {
		return this.valueDb;
	}

	/**
	 * @param valueDb the valueDb to set
	 */
	public void setValueDb(Integer valueDb) {
		this.valueDb = valueDb;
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
	 * @return the logUrl
	 */
	public LogUrl getLogUrl() {
		return this.logUrl;
	}

	/**
	 * @param logUrl the logUrl to set
	 */
	public void setLogUrl(LogUrl logUrl) {
		this.logUrl = logUrl;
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

	public PatternComparisonType getComparisonType() {
		return this.comparisonType;
	}

	public void setComparisonType(PatternComparisonType comparisonType) {
		this.comparisonType = comparisonType;
	}

	public UrlAndPatternSeverity getSeverity() {
		return this.severity;
	}

	public void setSeverity(UrlAndPatternSeverity severity) {
		this.severity = severity;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getPatternId() {
		return this.patternId;
	}

	public void setPatternId(Long patternId) {
		this.patternId = patternId;
	}

	public Integer getPatternOrder() {
		return this.patternOrder;
	}

	public void setPatternOrder(Integer patternOrder) {
		this.patternOrder = patternOrder;
	}

}
