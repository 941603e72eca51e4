/*
 * Persistent entity mapped to the likee_atcommand table, holding a command's name, value and
 * expected OK response as plain strings. The persistence provider generates the identifier, and a
 * version column guards concurrent updates through optimistic locking.
 */
package cz.peldezo.likee.domain;

import cz.peldezo.likee.domain.model.VersionedDomainObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Version;

@Entity
@Table(name = "likee_atcommand")
public class AtCommand implements VersionedDomainObject {

	/**
	 * With AUTO the provider picks the generation strategy; the id stays null until the entity is
	 * persisted, so getPrimaryKey returns null for a new object.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "atcommand_id")
	private Long atCommandId;

	@Column(name = "at_command_name")
	private String atCommandName;

	@Column(name = "at_command_value")
	private String atCommandValue;

	@Column(name = "at_command_ok_response")
	private String atCommandOkResponse;

	/**
	 * Managed by JPA: the provider increments it on each update and rejects an update whose
	 * version is stale, so callers should not set it by hand.
	 */
	@Column(name = "version", nullable = false)
	@Version
	private Long version;

	public Long getAtCommandId() {
		return atCommandId;
	}

	public void setAtCommandId(Long atcommandId) {
		this.atCommandId = atcommandId;
	}

	public String getAtCommandName() {
		return atCommandName;
	}

	public void setAtCommandName(String atCommandName) {
		this.atCommandName = atCommandName;
	}

	public String getAtCommandValue() {
		return atCommandValue;
	}

	public void setAtCommandValue(String atCommandValue) {
		this.atCommandValue = atCommandValue;
	}

	public Serializable getPrimaryKey() {
		return this.atCommandId;
	}

	public String getAtCommandOkResponse() {
		return atCommandOkResponse;
	}

	public void setAtCommandOkResponse(String atCommandOkResponse) {
		this.atCommandOkResponse = atCommandOkResponse;
	}

	public Long getVersion() {
		return this.version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
}
