/*
 * Entity for one row of likee_log_checkloop: a timestamp plus the set of LogUrl records attached
 * to it. Every operation cascades to the children, and a child dropped from the set is deleted
 * from the database, so the loop owns its LogUrl rows. The date_time column has its own index.
 */
package cz.peldezo.likee.domain;

import cz.peldezo.likee.domain.model.DomainObject;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Index;

/**
 * reprezetuje jeden cely check loop
 * 
 *
 */
@Entity
@Table(name="likee_log_checkloop")
@org.hibernate.annotations.Table(appliesTo="likee_log_checkloop", indexes = {
		@Index(name = "date_time_idx", columnNames = { "date_time" })
	})

public class LogCheckLoop implements DomainObject {

	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "log_checkloop_id")
	private Long logCheckLoopId;
	
	// Hibernate returns the set sorted by module order, module name, URL order and URL name.
	// LogUrl maps the same log_checkloop_id column from its side, so both ends should point at
	// each other.
	@OneToMany(cascade={CascadeType.ALL})
	@JoinColumn(name = "log_checkloop_id")
	@OrderBy(value = "moduleOrder,moduleName,urlOrder,urlName")			// return in sorted order
	@Cascade({org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
	private Set<LogUrl> logUrl;
	
	@Column(name = "date_time")
	private Date dateTime;
 	
	public Serializable getPrimaryKey() {
		return this.logCheckLoopId;
	}

	/**
	 * @return the logUrl
	 */
	public Set<LogUrl> getLogUrl() {
		return this.logUrl;
	}

	/**
	 * @param logUrl the logUrl to set
	 */
	public void setLogUrl(Set<LogUrl> logUrl) {
		this.logUrl = logUrl;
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
}
