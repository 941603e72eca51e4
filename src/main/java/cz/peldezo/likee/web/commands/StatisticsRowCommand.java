/*
 * Pairs one statistics table row with a collapse flag, false by default, that a view can use to
 * fold or unfold the row's members.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.dao.statistics.StatisticsRow;

/**
 * Pro radek tabulky v url na zalozce statistiky.
 */
public class StatisticsRowCommand {
	private boolean collapse;
	private StatisticsRow members;
	
	public StatisticsRowCommand() {
		collapse = false;
	}

	public boolean isCollapse() {
		return collapse;
	}

	public void setCollapse(boolean collapse) {
		this.collapse = collapse;
	}

	public StatisticsRow getMembers() {
		return members;
	}

	public void setMembers(StatisticsRow members) {
		this.members = members;
	}
}
