package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.LogCheckLoopFacade;
import cz.peldezo.likee.dao.LogCheckLoopDao;
import cz.peldezo.likee.domain.LogCheckLoop;

import java.io.Serializable;
import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Logic for handling access to the LogCheckLoop.
 */
@Transactional(propagation=Propagation.REQUIRED)
public class LogCheckLoopLogic implements LogCheckLoopFacade {

    /**
     * Every public method runs in a Spring transaction, joining the caller's transaction if one
     * exists.
     */
    private LogCheckLoopDao logCheckLoopDao;

    /**
     * Deletes the LogCheckLoops from the database which have been created more than dateAgo days ago.
     * @param dateAgo time before to delete (in time from now in number of days): 1 for one day ago, 2 for two days ago etc.
     */
    public void deleteLogCheckLoopByDate(int dateAgo) {
        // dateAgo counts whole days back from now. For example, 1 removes loops created more than
        // one day ago.
        logCheckLoopDao.deleteLogCheckLoopByDate(dateAgo);
    }

    /**
     * Updates the logCheckLoop in the database.
     * @param logCheckLoop version of LogCheckLoop to store.
     * @return stored LogCheckLoop.
     */
    public LogCheckLoop updateLogCheckLoop(LogCheckLoop logCheckLoop) {
        return (LogCheckLoop) logCheckLoopDao.update(logCheckLoop);
    }

    /**
     * Stores new LogCheckLoop to the database.
     * @return LogCheckLoop stored into the database.
     */
    public LogCheckLoop newLogCheckLoop() {
        // The creation time is stamped here, not by the caller. Age-based deletion counts days
        // from this timestamp.
        LogCheckLoop logCheckLoop = new LogCheckLoop();
        logCheckLoop.setDateTime(new Date());
        logCheckLoopDao.create(logCheckLoop);
        return logCheckLoop;
    }

    /**
     * Finds LogCheckLoop by the specified Primary Key.
     * @param pk of the LogCheckLoop.
     * @return LogCheckLoop with the specified Primary Key.
     */
    public LogCheckLoop findLogCheckLoopByPK(Serializable pk) {
        return (LogCheckLoop) logCheckLoopDao.findByPK(LogCheckLoop.class, pk);
    }

    /*
     * Getters and setters
     */
    /**
     * @return the logCheckLoopDao
     */
    public LogCheckLoopDao getLogCheckLoopDao() {
        return logCheckLoopDao;
    }

    /**
     * @param logCheckLoopDao the logCheckLoopDao to set
     */
    public void setLogCheckLoopDao(LogCheckLoopDao logCheckLoopDao) {
        this.logCheckLoopDao = logCheckLoopDao;
    }
}
