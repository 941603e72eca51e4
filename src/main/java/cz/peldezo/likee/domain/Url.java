/*
 * Persistent monitored address mapped to likee_url, belonging to one module through the module_id
 * foreign key. Field and column names differ: name maps to column url and urlName to column
 * url_name. The module is fetched eagerly, so loading a Url also loads its Module. The version
 * column gives optimistic locking.
 */
package cz.peldezo.likee.domain;

import cz.peldezo.likee.domain.model.VersionedDomainObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * Sledovana webova adresa v ramci modulu.
 *
 */
@Entity
@Table(name = "likee_url")
public class Url implements VersionedDomainObject {

	/**
	 * Null until assigned by the provider on persist; getPrimaryKey returns the same value.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "url_id")
	private Long urlId;

	/** the address itself */
	@Column(name = "url")
	private String name;

	/** human-readable description of the address */
	@Column(name = "url_name")
	private String urlName;

	@Column(name = "enabled")
	private Boolean enabled;

	/**
	 * Stored as the enum constant's name, so renaming a constant leaves existing rows with a name
	 * that no longer maps.
	 */
	@Column(name = "severity")
	@Enumerated(EnumType.STRING)
	private UrlAndPatternSeverity severity;

	/**
	 * Owning side of the module link: setting this field writes module_id. Module in turn keeps no
	 * collection of its urls.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "module_id")
	private Module module;

	/**
	 * Stored as url_order because ORDER is an SQL reserved word.
	 */
	@Column(name = "url_order")
	private Integer order;

	/**
	 * JPA optimistic-lock counter; an update with a stale version fails.
	 */
	@Column(name = "version", nullable = false)
	@Version
	private Long version;

	public Serializable getPrimaryKey() {
		return this.urlId;
	}

	public Long getUrlId() {
		return this.urlId;
	}

	public void setUrlId(Long urlId) {
		this.urlId = urlId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrlName() {
		return this.urlName;
	}

	public void setUrlName(String urlName) {
		this.urlName = urlName;
	}

	public Boolean getEnabled() {
		return this.enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public UrlAndPatternSeverity getSeverity() {
		return this.severity;
	}

	public void setSeverity(UrlAndPatternSeverity severity) {
		this.severity = severity;
	}

	public Module getModule() {
		return this.module;
	}

	public void setModule(Module module) {
		this.module = module;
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

}
