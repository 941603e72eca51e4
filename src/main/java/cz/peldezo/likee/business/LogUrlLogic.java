/*
 * Service layer for URL check logs: it builds one LogUrl record per checked URL, stamps it with
 * the current time and stores it, then updates or queries such records later. Module listing goes
 * to the module store. Every method except the setters forwards to one DAO call. The class-level
 * REQUIRED propagation makes each call join the caller's transaction or open a new one. Both DAO
 * fields are used without null checks, so the setters must run before any other method.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.LogUrlFacade;
import cz.peldezo.likee.dao.LogUrlDao;
import cz.peldezo.likee.dao.ModuleDao;
import cz.peldezo.likee.dao.query.Filter;
import cz.peldezo.likee.dao.query.Pager;
import cz.peldezo.likee.dao.query.Result;
import cz.peldezo.likee.domain.LogCheckLoop;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.REQUIRED)
public class LogUrlLogic implements LogUrlFacade {
    
    private ModuleDao moduleDao;
    private LogUrlDao logUrlDao;
    
    public LogUrl updateLogUrl(LogUrl logUrl){
       return (LogUrl) logUrlDao.update(logUrl);                
    }
    
    /**
     * Most of the sixteen parameters share types (Long, Integer, String), so swapped arguments
     * still compile. MainLoopLogic passes 0 for the three pattern counts and for timeLoop, then
     * fills them in and saves them through updateLogUrl.
     */
    public LogUrl newLogUrl(Long moduleId, Boolean urlStatus, UrlAndPatternSeverity severity, Integer findErrorPattern, String moduleName, Integer moduleOrder, Long urlId, String url, String urlName,
            Integer urlOrder, Long timeLoop,Boolean sendEmail,String urlResponse, Integer findWarningPattern, Integer okPattern,LogCheckLoop logCheckLoop) {
        LogUrl logUrl = new LogUrl();
        logUrl.setModuleId(moduleId);
        logUrl.setUrlStatus(urlStatus);
        logUrl.setSeverity(severity);
        logUrl.setFindErrorPattern(findErrorPattern);
        logUrl.setFindWarningPattern(findWarningPattern);
        logUrl.setOkPattern(okPattern);
        // The timestamp is taken here, when the record is built, not supplied by the caller.
        logUrl.setDateTime(new Date());
        logUrl.setUrlId(urlId);
        logUrl.setUrl(url);
        logUrl.setUrlName(urlName);
        logUrl.setUrlOrder(urlOrder);
        logUrl.setModuleName(moduleName);
        logUrl.setModuleOrder(moduleOrder);
        logUrl.setTimeLoop(timeLoop);
        // The sendEmail argument is stored under the emailSend property.
        logUrl.setEmailSend(sendEmail);
        logUrl.setUrlResponse(urlResponse);
        logUrl.setLogCheckLoop(logCheckLoop);

        // The same instance passed to create is returned, so a caller can change its fields and
        // save them with updateLogUrl.
        logUrlDao.create(logUrl);
        return logUrl;        
    }

    public LogUrl findLogUrlByPK(Serializable pk) {
        return (LogUrl) logUrlDao.findByPK(LogUrl.class, pk);
    }
    
    public List<LogUrl> getLogUrlBySize(int size){
        // The size is passed through unchanged; MainLoopLogic supplies the number of URLs it
        // logged in the current pass.
        return logUrlDao.getLogUrlsBySize(size);
    }
    
    public Result getLogUrlHistory(Filter filter, Pager pager) {
        return logUrlDao.getLogUrlRecords(filter, pager);
    }
    
    public List<LogUrl> getNotSentEmailLogUrls() {
        return logUrlDao.getNotSentEmailLogUrls();
    }
    
    /**
     * This no-argument overload returns raw Object[] rows, while the urlId overload below returns
     * LogUrl entities.
     */
    public List<Object[]> getNotSentEmailLogUrlsBadUrl(){
        return logUrlDao.getNotSentEmailLogUrlsBadUrl();
    }
    
    public List<LogUrl> getNotSentEmailLogUrlsBadUrl(Long urlId) {
        return logUrlDao.getNotSentEmailLogUrlsBadUrl(urlId);
    }
    
    public List<Object[]> getNotSentEmailLogUrlsBadPatterns(){
        return logUrlDao.getNotSentEmailLogUrlsBadPatterns();
    }

    public List<LogUrl> getNotSentEmailLogUrlsBadPatterns(Long urlId) {
        return logUrlDao.getNotSentEmailLogUrlsBadPatterns(urlId);
    }
    
    public List<Module> getAllModules(){
        return moduleDao.getModules();
    }
    
    /**
     * dateAgo is handed to the DAO as is; the DAO decides its unit and the cutoff.
     */
    public void deleteLogUrlByDate(int dateAgo){
        logUrlDao.deleteLogUrlByDate(dateAgo);
    }

    /**
     * Returns the date the DAO reports for its first record.
     */
    public Date getMinTime() {
        return logUrlDao.getFirstRecord();
    }
    
    // DAO setters:
    
    public void setLogUrlDao(LogUrlDao logUrlDao){
        this.logUrlDao = logUrlDao;
    }
    
    public void setModuleDao(ModuleDao moduleDao){
        this.moduleDao = moduleDao;
    }
    
}
