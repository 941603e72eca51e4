/*
 * Persistent module mapped to table likee_module, linked to its reporters through the join table
 * likee_module_reporter. The moduleId is generated by the persistence provider and is also what
 * getPrimaryKey returns. The version column lets JPA detect concurrent updates. Reporter maps the
 * same link as the inverse side, so the join table is written from this class's reporters list.
 */
package cz.peldezo.likee.domain;

import cz.peldezo.likee.domain.model.VersionedDomainObject;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Version;

/**
 * Skupina sledovanych url (modul) s reportery, kteri jsou o chybach informovani.
 *
 */
@Entity
@Table(name = "likee_module")
public class Module implements VersionedDomainObject {

	/**
	 * Null until the provider assigns it on persist (strategy AUTO).
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "module_id")
	private Long moduleId;

	@Column(name = "name")
	private String name;

	@Column(name = "enabled")
	private Boolean enabled;

	/**
	 * The column is module_order rather than order, which is an SQL reserved word.
	 */
	@Column(name = "module_order")
	private Integer order;

	/**
	 * Owning side of the many-to-many link: rows of likee_module_reporter follow this list, not
	 * Reporter.module.
	 */
	@ManyToMany
	@JoinTable(name = "likee_module_reporter",
			joinColumns = @JoinColumn(name = "module_id"),
			inverseJoinColumns = @JoinColumn(name = "reporter_id"))
	private List<Reporter> reporters;

	/**
	 * Optimistic-lock counter managed by JPA; an update whose version no longer matches the row
	 * fails instead of overwriting a newer change.
	 */
	@Column(name = "version", nullable = false)
	@Version
	private Long version;

	/**
	 * Returns the generated id, null before the entity has been persisted.
	 */
	public Serializable getPrimaryKey() {
		return this.moduleId;
	}

	public Long getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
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

	public List<Reporter> getReporters() {
		return this.reporters;
	}

	public void setReporters(List<Reporter> reporters) {
		this.reporters = reporters;
	}

	public Long getVersion() {
		return this.version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}

}
