/*
 * Declares check-loop record access: month-based pruning, fetch by date range and optional module
 * ids, and earliest record date.
 */
package cz.peldezo.likee.dao;

import cz.peldezo.likee.domain.LogCheckLoop;

import java.util.Date;
import java.util.List;

public interface LogCheckLoopDao extends AbstractDao {

    public void deleteLogCheckLoopByDate(int dateAgo);

    public List<LogCheckLoop> getLogCheckLoopsByDateAndModuleIds(Date dateFrom, Date dateTo, List<Long> moduleIds, boolean reversDateOrder);

    Date getFirstRecord();
}
