/*
 * Entity for one configured check pattern in likee_pattern: a name, a regular expression, a
 * comparison operator with an integer compare value, a severity, an enabled flag and a position
 * among the patterns of its Url. It is versioned for optimistic locking and links to its Url
 * through the url_id foreign key.
 */
package cz.peldezo.likee.domain;

import cz.peldezo.likee.domain.model.VersionedDomainObject;

import java.io.Serializable;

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
import javax.persistence.Version;

@Entity
@Table(name="likee_pattern")
public class Pattern implements VersionedDomainObject {

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "pattern_id")
	private Long patternId;

	@Column(name = "_name")
	private String name;

	@Column(name = "_regExp")
	private String regExp;

	@Column(name = "value_db")
	private Integer valueDb;

	/**
	 * Stored by constant name, so renaming a PatternComparisonType constant breaks existing rows;
	 * PatternComparisonType.getComparisonType gives its display symbol.
	 */
	@Column(name = "comparison_type")
	@Enumerated(EnumType.STRING)
	private PatternComparisonType comparisonType;

	@Column(name = "enabled")
	private Boolean enabled;

	@Column(name = "severity")
	@Enumerated(EnumType.STRING)
	private UrlAndPatternSeverity severity;

	@ManyToOne
	@JoinColumn(name = "url_id")
	private Url url;

	/**
	 * Position among a Url's patterns, mapped to pattern_order rather than to a column named after
	 * the field.
	 */
	@Column(name = "pattern_order")
	private Integer order;

	/**
	 * Incremented by the provider on each update, and an update carrying a stale value fails, so
	 * leave it to JPA.
	 */
	@Column(name = "version", nullable = false)
	@Version
	private Long version;

	public Serializable getPrimaryKey() {
		return this.patternId;
	}

	public Long getPatternId() {
		return this.patternId;
	}

	public void setPatternId(Long patternId) {
		this.patternId = patternId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRegExp() {
		return this.regExp;
	}

	public void setRegExp(String regExp) {
		this.regExp = regExp;
	}

	/**
	 * Returns valueDb, the same field that setCompareValue writes, so these two form the accessor
	 * pair for the compare value.
	 */
	public Integer getVital() {
		return this.valueDb;
	}

	public void setCompareValue(Integer regExpValue) {
		this.valueDb = regExpValue;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Url getUrl() {
		return this.url;
	}

	public void setUrl(Url url) {
		this.url = url;
	}

	public Integer getOrder() {
		return this.order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Long getVersion() {
		return this.version;
	}

	public void setVersion(Long version) {
		this.version = version;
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

}
