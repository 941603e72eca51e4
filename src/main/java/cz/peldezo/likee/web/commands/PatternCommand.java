/*
 * Form backing object for creating or editing a pattern. It can be filled from an existing
 * Pattern, and createPattern or updatePattern write its values back into a Pattern. The
 * constructor chosen decides the starting state: empty, new-pattern defaults, or a copy of a
 * pattern.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.PatternComparisonType;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;

public class PatternCommand {

	public static final String COMMAND_NAME = "patternCommand";
	/**
	 * Kept only by the no-argument constructor; enabled and order then stay null.
	 */
	private String action = "update";
	private Long patternId;
	private Long urlId;
	private Boolean enabled;
	private String name;
	private String regExp;
	private PatternComparisonType comparisonType;
	private Integer vital;
	private UrlAndPatternSeverity severity;
	private Integer order;

	public PatternCommand() {

	}

	/**
	 * New-pattern form: enabled true and order 0, with every other field null.
	 */
	public PatternCommand(String action) {
		this.action = action;
		this.enabled = true;
		this.order = 0;
	}

	/**
	 * pattern.getUrl() must be non-null, since its id is copied into urlId.
	 */
	public PatternCommand(Pattern pattern, String action) {
		urlId = pattern.getUrl().getUrlId();
		patternId = pattern.getPatternId();
		enabled = pattern.getEnabled();
		regExp = pattern.getRegExp();
		vital = pattern.getVital();
		severity = pattern.getSeverity();
		comparisonType = pattern.getComparisonType();
		order = pattern.getOrder();
		name = pattern.getName();
		this.action = action;

	}

	/**
	 * Sets only patternId here and then copies the form values; this method does not set the
	 * pattern's URL from urlId.
	 */
	public Pattern createPattern() {
		Pattern pattern = new Pattern();
		pattern.setPatternId(patternId);
		updatePattern(pattern);

		return pattern;
	}

	/**
	 * Leaves patternId and URL untouched, so the pattern keeps its identity; null enabled or order
	 * are passed on as null. vital is written through setCompareValue, while the constructor reads
	 * it with getVital.
	 */
	public void updatePattern(Pattern pattern) {
		pattern.setEnabled(enabled);
		pattern.setRegExp(regExp);
		pattern.setCompareValue(vital);
		pattern.setSeverity(getSeverity());
		pattern.setComparisonType(getComparisonType());
		pattern.setOrder(order);
		pattern.setName(name);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Long getPatternId() {
		return patternId;
	}

	public void setPatternId(Long patternId) {
		this.patternId = patternId;
	}

	public Long getUrlId() {
		return urlId;
	}

	public void setUrlId(Long urlId) {
		this.urlId = urlId;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getRegExp() {
		return regExp;
	}

	public void setRegExp(String regExp) {
		this.regExp = regExp;
	}

	public Integer getVital() {
		return vital;
	}

	public void setVital(Integer regExpValue) {
		this.vital = regExpValue;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public PatternComparisonType getComparisonType() {
		return comparisonType;
	}

	public void setComparisonType(PatternComparisonType comparisonType) {
		this.comparisonType = comparisonType;
	}

	public UrlAndPatternSeverity getSeverity() {
		return severity;
	}

	public void setSeverity(UrlAndPatternSeverity severity) {
		this.severity = severity;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
