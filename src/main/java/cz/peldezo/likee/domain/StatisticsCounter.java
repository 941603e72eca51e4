/*
 * Persistent precomputed count of check results, keyed by object type and id, period type, period
 * start and result, mapped to likee_statistics_counter. Two Hibernate indexes back the lookups:
 * one over the whole key (object type, object id, period type, period time, result) to find a
 * single counter, and one over period type and time to select all counters of a period. The three
 * enums are stored by constant name. There is no version column, so concurrent changes to one
 * counter are not caught by optimistic locking.
 */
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
import javax.persistence.Table;

import org.hibernate.annotations.Index;

/**
 * Predpocitany citac vysledku kontrol: jeden radek pro objekt (modul, url, pattern),
 * typ obdobi (DAY = hodinovy usek, MONTH = denni usek), zacatek useku a vysledek.
 *
 */
@Entity
@Table(name = "likee_statistics_counter")
@org.hibernate.annotations.Table(appliesTo = "likee_statistics_counter", indexes = {
	@Index(name = "statistics_counter_key_idx", columnNames = { "object_type", "object_id", "period_type", "period_time", "result" }),
	@Index(name = "statistics_counter_period_idx", columnNames = { "period_type", "period_time" })
})
public class StatisticsCounter implements DomainObject {

	// Generated surrogate id; rows are found by the indexed key columns instead.
	@Id
	@GeneratedValue(strategy=GenerationType.AUTO)
	@Column(name = "statistics_counter_id")
	private Long statisticsCounterId;

	// Stored as the enum constant's name in at most 20 characters, so renaming a constant leaves
	// existing rows with a name that no longer maps.
	@Column(name = "object_type", length = 20)
	@Enumerated(EnumType.STRING)
	private StatisticsObjectType objectType;

	// Id of the counted object; the table it refers to depends on objectType, so it is a plain
	// number with no relation mapping.
	@Column(name = "object_id")
	private Long objectId;

	// Plain id rather than a relation to Module, so loading a counter never loads the module.
	@Column(name = "module_id")
	private Long moduleId;

	@Column(name = "period_type", length = 20)
	@Enumerated(EnumType.STRING)
	private StatisticsPeriodType periodType;

	// Start of the counted period; part of both indexes.
	@Column(name = "period_time")
	private Date periodTime;

	@Column(name = "result", length = 20)
	@Enumerated(EnumType.STRING)
	private StatisticsResult result;

	// The column is count_value because COUNT is an SQL keyword; the Java field keeps the short
	// name.
	@Column(name = "count_value")
	private Long count;

	public Serializable getPrimaryKey() {
		return this.statisticsCounterId;
	}

	public Long getStatisticsCounterId() {
		return this.statisticsCounterId;
	}

	public void setStatisticsCounterId(Long statisticsCounterId) {
		this.statisticsCounterId = statisticsCounterId;
	}

	public StatisticsObjectType getObjectType() {
		return this.objectType;
	}

	public void setObjectType(StatisticsObjectType objectType) {
		this.objectType = objectType;
	}

	public Long getObjectId() {
		return this.objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public Long getModuleId() {
		return this.moduleId;
	}

	public void setModuleId(Long moduleId) {
		this.moduleId = moduleId;
	}

	public StatisticsPeriodType getPeriodType() {
		return this.periodType;
	}

	public void setPeriodType(StatisticsPeriodType periodType) {
		this.periodType = periodType;
	}

	public Date getPeriodTime() {
		return this.periodTime;
	}

	public void setPeriodTime(Date periodTime) {
		this.periodTime = periodTime;
	}

	public StatisticsResult getResult() {
		return this.result;
	}

	public void setResult(StatisticsResult result) {
		this.result = result;
	}

	public Long getCount() {
		return this.count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

}
