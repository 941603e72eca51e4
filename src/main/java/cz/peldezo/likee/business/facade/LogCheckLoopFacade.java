/*
 * Declares creating, saving, primary-key lookup and day-count-based deletion of LogCheckLoop
 * records, with the save returning a LogCheckLoop.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.LogCheckLoop;

import java.io.Serializable;

public interface LogCheckLoopFacade {

	void deleteLogCheckLoopByDate(int days);

	LogCheckLoop updateLogCheckLoop(LogCheckLoop logCheckLoop);

	LogCheckLoop newLogCheckLoop();

	LogCheckLoop findLogCheckLoopByPK(Serializable primaryKey);

}
