package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.LogPatternFacade;
import cz.peldezo.likee.dao.LogPatternDao;
import cz.peldezo.likee.domain.LogPattern;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.PatternComparisonType;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;

import java.util.Date;
import java.util.List;

/**
 * Logic for handling access to the LogPattern.
 */
public class LogPatternLogic implements LogPatternFacade {

    private LogPatternDao logPatternDao;

    /**
     * Updates the logPattern in the database.
     * @param logPattern version of LogPattern to store.
     * @return stored LogPattern.
     */
    public LogPattern updateLogPattern(LogPattern logPattern) {
        return (LogPattern) logPatternDao.update(logPattern);
    }

    /**
     * Creates new LogPattern in the database.
     * @param patternId patternId of the pattern this LogPattern belongs to.
     * @param patternStatus status of the pattern.
     * @param url of the pattern this LogPattern belongs to.
     * @param urlName of the pattern this LogPattern belongs to.
     * @param logUrl LogUrl this LogPattern belongs to.
     * @param regExp of the pattern this LogPattern belongs to.
     * @param valueSp from the specified server.
     * @param valueDb from the database.
     * @param patternSeverity of the pattern.
     * @param comparisonType of the pattern this LogPattern belongs to.
     * @param name of the pattern this LogPattern belongs to.
     * @param patternOrder of the pattern this LogPattern belongs to.
     */
    public void newLogPattern(Long patternId, boolean patternStatus, String url, String urlName, LogUrl logUrl, String regExp, String valueSp, int valueDb, UrlAndPatternSeverity patternSeverity, PatternComparisonType comparisonType, String name, Integer patternOrder) {
        // The new row is stored through updateLogPattern rather than a separate create call. The
        // instance that call returns is discarded, so the caller gets no handle to the stored row.
        LogPattern logPattern = new LogPattern();
        logPattern.setPatternStatus(patternStatus);
        logPattern.setUrl(url);
        logPattern.setUrlName(urlName);
        logPattern.setLogUrl(logUrl);
        logPattern.setRegExp(regExp);
        // valueSp is kept as the text read from the server and valueDb as an int from the
        // database, and no conversion between them happens here.
        logPattern.setValueSp(valueSp);
        logPattern.setValueDb(valueDb);
        logPattern.setSeverity(patternSeverity);
        logPattern.setComparisonType(comparisonType);
        // This timestamp is what deleteLogPatternByDate measures age against, counted in days back
        // from now.
        logPattern.setDateTime(new Date());

        logPattern.setPatternId(patternId);
        logPattern.setName(name);
        logPattern.setPatternOrder(patternOrder);
        updateLogPattern(logPattern);
    }

    /**
     * Returns List of all the LogPatterns with the specified log size.
     * @param size of the LogPatterns to find.
     * @return List of all the LogPatterns which have log size of size.
     */
    public List<LogPattern> getLogPatternBySize(int size) {
        // The query is delegated to the DAO unchanged, so the meaning of size is defined there.
        return logPatternDao.getLogPatternBySize(size);
    }

    /**
     * Returns List of all the LogPatterns with the specified LogUrl.
     * @param logUrl that the LogPatterns belongs to.
     * @return List of all the LogPatterns which belongs to logUrl.
     */
    public List<LogPattern> getLogPatternForLogUrl(LogUrl logUrl) {
        return logPatternDao.getLogPatternForLogUrl(logUrl);
    }

    /**
     * Deletes the LogPatterns from the database which have been created more than dateAgo days ago.
     * @param dateAgo time before to delete (in time from now in number of days): 1 for one day ago, 2 for two days ago etc.
     */
    public void deleteLogPatternByDate(int dateAgo) {
        // dateAgo counts whole days back from now. For example, 2 removes patterns created more
        // than two days ago.
        logPatternDao.deleteLogPatternByDate(dateAgo);
    }

    /*
     * Setters
     */
    /**
     * @param logPatternDao the logPatternDao to set
     */
    public void setLogPatternDao(LogPatternDao logPatternDao) {
        this.logPatternDao = logPatternDao;
    }


}
