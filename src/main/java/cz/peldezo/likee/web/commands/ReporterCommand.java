/*
 * Form bean for creating or editing a reporter, with the same three constructors as the module
 * form: empty for binding, with an action for a new reporter, and from a Reporter to copy an
 * existing one. Reassigning the form's fields afterwards leaves the entity's values unchanged.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.domain.Reporter;

public class ReporterCommand {

	public static final String COMMAND_NAME = "reporterCommand";
	/**
	 * Default only for the no-argument constructor; the other two constructors overwrite it.
	 */
	private String action = "update";
	private Long reporterId;
	private String name;
	private String mobile;
	private String email;
	/**
	 * Both flags start false, not null, but the Reporter constructor puts null here when the
	 * entity's flag is null.
	 */
	private Boolean enabledCall = Boolean.FALSE;
	private Boolean enabled = Boolean.FALSE;
	private Integer order;

	public ReporterCommand() {
	}

	/**
	 * New reporter: enabled, order 0, calls off and no id.
	 */
	public ReporterCommand(String action) {
		this.action = action;
		this.enabled = true;
		this.order = 0;
	}

	/**
	 * Copies the id and the editable fields; the module links and the version are not copied.
	 */
	public ReporterCommand(Reporter reporter, String action) {
		this.reporterId = reporter.getReporterId();
		this.name = reporter.getName();
		this.mobile = reporter.getMobile();
		this.email = reporter.getEmail();
		this.enabledCall = reporter.getEnabledCall();
		this.enabled = reporter.getEnabled();
		this.order = reporter.getOrder();
		this.action = action;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Long getReporterId() {
		return reporterId;
	}

	public void setReporterId(Long reporterId) {
		this.reporterId = reporterId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Boolean getEnabledCall() {
		return enabledCall;
	}

	public void setEnabledCall(Boolean enabledCall) {
		this.enabledCall = enabledCall;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}
}
