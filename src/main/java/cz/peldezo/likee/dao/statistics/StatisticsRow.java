package cz.peldezo.likee.dao.statistics;

import cz.peldezo.likee.domain.StatisticsResult;

/**
 * One named row of counts: totals, one counter set per period, and child rows using the same
 * number of periods.
 */
public class StatisticsRow {
	private Long id;
	private String name;
	private StatisticsCounterSet totals;
	private StatisticsCounterSet[] timeline;	// slovo "timeline" vyjadruje, ze v tomto poli se zaznamenava cas
	private StatisticsRowList childRows;
	
	public StatisticsRow(Long id, String name, int periods) {
		this.id = id;
		this.name = name;
		this.totals = new StatisticsCounterSet();
		// Every slot is filled here, so incValue never meets a null entry. Zero periods gives an
		// empty timeline.
		this.timeline = new StatisticsCounterSet[periods];
		for (int i = 0; i < periods; ++i) {
			this.timeline[i] = new StatisticsCounterSet();
		}
		this.childRows = new StatisticsRowList(periods);
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param title the name to set
	 */
	public void setName(String title) {
		this.name = title;
	}
	
	public void incValue(StatisticsResult result, int period) {
		this.incValue(result, period, 1);
	}
	/**
	 * Each call adds to both the period slot and totals, so totals stay equal to the sum of the
	 * timeline unless setTotals or setTimeline replaces one of them. With assertions off, an
	 * out-of-range period throws ArrayIndexOutOfBoundsException.
	 */
	public void incValue(StatisticsResult result, int period, int by) {
		assert(period >= 0);
		assert(this.timeline != null);
		assert(this.timeline.length > period);
		
		this.timeline[period].incValue(result, by);
		this.totals.incValue(result, by);
	}

	public static Integer getArrayCount(StatisticsCounterSet[] array) {
        return array.length;
    }

	/**
	 * @return the totals
	 */
	public StatisticsCounterSet getTotals() {
		return this.totals;
	}

	/**
	 * @param totals the totals to set
	 */
	public void setTotals(StatisticsCounterSet totals) {
		this.totals = totals;
	}

	/**
	 * @return the timeline
	 */
	public StatisticsCounterSet[] getTimeline() {
		return this.timeline;
	}

	/**
	 * @param timeline the timeline to set
	 */
	public void setTimeline(StatisticsCounterSet[] timeline) {
		this.timeline = timeline;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the childRows
	 */
	public StatisticsRowList getChildRows() {
		return this.childRows;
	}
	
	@Override
	public String toString() {
		// Format is totals, then tab-colon-tab, then each period's counts with no separator, e.g.
		// "[1,0,0,0,2]\t:\t[1,0,0,0,0][0,0,0,0,2]".
		String result = this.totals.toString();
		result += "\t:\t";
		for (StatisticsCounterSet set : this.timeline) {
			result += set.toString();
		}
		return result;
	}
	
}
