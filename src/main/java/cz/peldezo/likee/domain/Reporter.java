/*
 * Persistent reporter mapped to table likee_reporter, holding a name, mobile number, e-mail, a
 * call flag, an enabled flag and a sort order. Its link to modules is the inverse side of Module's
 * reporters, so the join table is defined and written on Module's side. The version column gives
 * optimistic locking, like the other versioned entities.
 */
package cz.peldezo.likee.domain;

import cz.peldezo.likee.domain.model.VersionedDomainObject;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * Osoba, ktera je informovana o chybach (e-mailem, SMS nebo volanim) a dostava statistiky.
 *
 */
@Entity
@Table(name = "likee_reporter")
public class Reporter implements VersionedDomainObject {

	/**
	 * Null until assigned by the provider on persist; getPrimaryKey returns the same value.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "reporter_id")
	private Long reporterId;

	@Column(name = "name")
	private String name;

	@Column(name = "mobile")
	private String mobile;

	@Column(name = "email")
	private String email;

	/**
	 * Boolean wrapper, so the column may hold null as well as true or false, and unboxing a null
	 * value would throw.
	 */
	@Column(name = "enabled_call")
	private Boolean enabledCall;

	@Column(name = "enabled")
	private Boolean enabled;

	/**
	 * Stored as reporter_order because ORDER is an SQL reserved word.
	 */
	@Column(name = "reporter_order")
	private Integer order;

	/** modules the reporter is assigned to (inverse side of {@link Module#getReporters()}) */
	@ManyToMany(mappedBy = "reporters")
	private Set<Module> module;

	/**
	 * Managed by JPA for optimistic locking; an update carrying a stale version fails.
	 */
	@Column(name = "version", nullable = false)
	@Version
	private Long version;

	public Serializable getPrimaryKey() {
		return this.reporterId;
	}

	public Long getReporterId() {
		return this.reporterId;
	}

	public void setReporterId(Long reporterId) {
		this.reporterId = reporterId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Boolean getEnabledCall() {
		return this.enabledCall;
	}

	public void setEnabledCall(Boolean enabledCall) {
		this.enabledCall = enabledCall;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Integer getOrder() {
		return this.order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	/**
	 * Inverse-side set: adding or removing modules here alone does not change the join table;
	 * Module.reporters must change for that.
	 */
	public Set<Module> getModule() {
		return this.module;
	}

	public void setModule(Set<Module> module) {
		this.module = module;
	}

	public Long getVersion() {
		return this.version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

}
