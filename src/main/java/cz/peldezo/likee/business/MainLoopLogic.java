/*
 * Runs one monitoring pass over all enabled modules, their enabled URLs and each URL's enabled
 * regex patterns, writing a log row per URL and per pattern. The worst result rolls up from
 * patterns to their URL and from URLs to their module, and each level is recorded in the
 * statistics counters. After the pass, findErrorUrl and findErrorPattern read the fresh logs back
 * and count, per module, the consecutive passes that had ERROR failures. They keep these counts in
 * two maps held across calls and place phone calls through gsmReport once the configured
 * thresholds are reached. getData is synchronized, so concurrent triggers run one after another
 * over this shared state.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.LogCheckLoopFacade;
import cz.peldezo.likee.business.facade.LogPatternFacade;
import cz.peldezo.likee.business.facade.LogUrlFacade;
import cz.peldezo.likee.business.facade.MainLoopFacade;
import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.business.facade.StatisticsCounterFacade;
import cz.peldezo.likee.business.facade.StopWatchFacade;
import cz.peldezo.likee.business.facade.WebConnectionFacade;
import cz.peldezo.likee.dao.ModuleDao;
import cz.peldezo.likee.dao.PatternDao;
import cz.peldezo.likee.dao.UrlDao;
import cz.peldezo.likee.domain.LogCheckLoop;
import cz.peldezo.likee.domain.LogPattern;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.PatternComparisonType;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.domain.StatisticsObjectType;
import cz.peldezo.likee.domain.StatisticsResult;
import cz.peldezo.likee.domain.Url;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;
import cz.peldezo.likee.threads.Caller;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.configuration.AbstractConfiguration;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(propagation = Propagation.REQUIRED)
public class MainLoopLogic implements MainLoopFacade, Serializable{
    private AbstractConfiguration configFromDb;
    private ModuleDao moduleDao;
    private UrlDao urlDao;
    private PatternDao patternDao;
    private LogUrlFacade logUrlLogic;
    private LogCheckLoopFacade logCheckLoopLogic;
    private LogPatternFacade logPatternLogic;
    private StatisticsCounterFacade statisticsCounterLogic;
    private WebConnectionFacade webConnectionLogic;
    private StopWatchFacade stopWatchLogic;
    private ReporterFacade reporterLogic;
    protected final Log logger = LogFactory.getLog(getClass());
    /**
     * Per module id, the number of consecutive passes in which at least one ERROR-severity URL was
     * unreachable. It persists between getData calls and is reset to 0 after a report.
     */
    private HashMap<Long, Integer> urlCall = new HashMap<Long, Integer>();
    /**
     * Per module id, the number of consecutive passes with at least one failed ERROR-severity
     * pattern. Entries for modules that did not fail in a pass are removed in findErrorPattern.
     */
    private HashMap<Long, Integer> patternCall = new HashMap<Long, Integer>();
    private Caller caller;
    /**
     * When true, gsmReport places no calls even if gsm_report is enabled.
     */
    private boolean demo;

    //fce vraci true or false and error/null - nejaky error
    private String[] validatePattern(String response, String regExp, int valueDb, PatternComparisonType comparisonType) {
        //vraci pole s pozicema:
        //0 - pattern je ok, TRUE or FALSE

        Boolean validate = false;
        // Stays empty when there is no match, when comparison type is NO, or when an exception
        // occurs. It becomes null when a captured value is missing or not numeric. Index 1 of the
        // result carries this value.
        String valuePattern = "";

        try {
            // An invalid regex, a null response or a null comparison type throws here or below.
            // The outer catch turns that into "false".
            Pattern regexPattern = Pattern.compile(regExp);
            Matcher regexMatcher = regexPattern.matcher(response);
            // find searches for the first match anywhere in the response, not for a match of the
            // whole response.
            validate = regexMatcher.find();

            if (validate) {
                //Validace odpovědi

                if (comparisonType.equals(PatternComparisonType.NO)) {
                    validate = true;
                    valuePattern = "";
                } else {
                    // Example: regExp "users: (\\d+)", response "users: 42", valueDb 50, LOWER
                    // gives group(1) "42"; 42 < 50 is true, so the result is {"true", "42"}. A
                    // regex with no capture group fails unless the type is NO.
                    if (regexMatcher.groupCount() > 0) {
                        valuePattern = regexMatcher.group(1);
                        if (valuePattern != null && valuePattern.trim().length() > 0) {
                            try {
                                // Whitespace is trimmed first; a non-integer or out-of-int-range
                                // value raises NumberFormatException and counts as a failure.
                                Integer intValue = new Integer(valuePattern.trim());
                                if (comparisonType.equals(PatternComparisonType.EQUALS)) {
                                    // intValue is unboxed for the comparison with the int, so
                                    // values are compared as numbers, not references.
                                    validate = intValue == valueDb;
                                } else if (comparisonType.equals(PatternComparisonType.LOWER)) {
                                    validate = intValue < valueDb;
                                } else if (comparisonType.equals(PatternComparisonType.GREATER)) {
                                    validate = intValue > valueDb;
                                } else if (comparisonType.equals(PatternComparisonType.LOWER_EQUALS)) {
                                    validate = intValue <= valueDb;
                                } else if (comparisonType.equals(PatternComparisonType.GREATER_EQUALS)) {
                                    validate = intValue >= valueDb;
                                }
                            } catch (NumberFormatException ex) {
                                validate = false;
                                valuePattern = null;
                            }
                        } else {
                            validate = false;
                            valuePattern = null;
                        }
                    } else {
                        validate = false;
                        valuePattern = null;
                    }
                }
            }
        } catch (Exception ex) {
            validate = false;
        }

        // Index 0 holds "true" or "false" and index 1 the captured value; getData treats anything
        // other than "true" as a failure.
        String[] list = new String[2];
        list[0] = validate.toString();
        list[1] = valuePattern;
        return list;
    }

    public synchronized void getData() {
        boolean enabled = false;
        try {
            // A missing, false or unreadable "enabled" setting ends the call before any logging or
            // database work.
            enabled = configFromDb.getBoolean("enabled",false);
            if (!enabled){
                return;
            }
        } catch (Exception ex){
            return;
        }
        
        logger.info("\n");
        logger.info("START LOOP:  *********************");

        // One LogCheckLoop is created per pass. Every log row links to it, and its dateTime is the
        // time key for all statistics written in this pass.
        LogCheckLoop logCheckLoop = logCheckLoopLogic.newLogCheckLoop();
        
        //URL - v modulech
        int urlSize = 0;

        //PATTERN - u jednotlivych URL
        int patternSize = 0;

        List<Module> modules = moduleDao.getEnabledModules();
        for (int i_mod = 0; i_mod < modules.size(); i_mod++) {
            Long moduleId = modules.get(i_mod).getModuleId();
            String moduleName = modules.get(i_mod).getName();
            Integer moduleOrder = modules.get(i_mod).getOrder();
            
            // vysledky URL v modulu
            StatisticsResult moduleResult = StatisticsResult.OK;
            //OBJECT with urls for current module (only enabled)
            List<Url> urls = urlDao.getEnabledUrlsForModule(modules.get(i_mod));

            // The stopwatch starts for each URL and is stopped in both branches below, so timeLoop
            // covers the fetch and, for reachable URLs, all pattern checks.
            for (int i_url = 0; i_url < urls.size(); i_url++) {                
                stopWatchLogic.start();
                urlSize++;

                Long urlId = urls.get(i_url).getUrlId();
                String urlName = urls.get(i_url).getName();
                String urlNameDescription = urls.get(i_url).getUrlName();
                Integer urlOrder = urls.get(i_url).getOrder();
                UrlAndPatternSeverity severity = urls.get(i_url).getSeverity();

                logger.info("Before webconnection: " + new Date().toString());
                // getValidate and getContent are later called on webConnectionLogic without a URL,
                // so the code relies on the state this call leaves there. They must run before the
                // next URL is fetched.
                boolean urlStatus = webConnectionLogic.validateUrl(urlName, moduleId);
                logger.info("After webconnection: " + new Date().toString());
                
                logger.info("Checking URL: " + urlName + " in loop " + urlSize + ", status :" + urlStatus);
                
                // vyhodnoceni URL - jestli je az takova chyba ci nikoliv
                StatisticsResult urlResult = StatisticsResult.CreateUrlResult(urlStatus, severity);

                // vytvari se log pro URL
                LogUrl logUrl = logUrlLogic.newLogUrl(moduleId, urlStatus, severity, 0,  
                        moduleName, moduleOrder,urlId, urlName, urlNameDescription, urlOrder, 0L, false, webConnectionLogic.getValidate(),0,0,logCheckLoop);

                // The URL log is stored before the patterns run, with zero counts and time.
                // Pattern logs point to it, and the real values are written by updateLogUrl after
                // the branch. Unreachable URLs get no pattern checks or pattern logs.
                if (urlStatus) {
                    List<cz.peldezo.likee.domain.Pattern> pattern = patternDao.getEnabledPatternsForUrl(urls.get(i_url));

                    int errorPattern = 0;
                    int warningPattern = 0;
                    int okPattern = 0;

                    for (int i_chec = 0; i_chec < pattern.size(); i_chec++) {
                        patternSize++;

                        Long patternId = pattern.get(i_chec).getPatternId();
                        String patternRegExp = pattern.get(i_chec).getRegExp();
                        String name = pattern.get(i_chec).getName();
                        Integer patternOrder = pattern.get(i_chec).getOrder();
                        UrlAndPatternSeverity patternSeverity = pattern.get(i_chec).getSeverity();
                        Integer vital = pattern.get(i_chec).getVital();
                        PatternComparisonType comparisonType = pattern.get(i_chec).getComparisonType();

                        // vysledek akce pro ZAHAJENI pokus - navrat true/false
                        String validate = null;
                        String valueSp = null;
                        // prir. hodnota nacte z WebConnection atributu

                        try {
                            // The content is fetched again for each pattern; byte content is
                            // decoded with the platform default charset by new String.
                            Object content = webConnectionLogic.getContent();
                            // the content is a byte array when the page does not declare its charset
                            String[] list = validatePattern(content instanceof byte[] ? new String((byte[]) content) : (String) content, patternRegExp, vital, comparisonType);
                            validate = list[0];
                            valueSp = list[1];
                        } catch (Exception ex) {
                            logger.error("Checking pattern " + name + " failed: " + ex.toString());
                        }

                        // A null validate, left by an exception above, counts as a failed pattern.
                        Boolean validatePattern = "true".equals(validate);
                        
                        // vyhodnoceni PATTERN - jestli je az takova chyba ci nikoliv
                        StatisticsResult patternResult = StatisticsResult.CreatePatternResult(validatePattern, patternSeverity);
                        // urlResult starts from the URL's own status and only moves to a more
                        // severe pattern result, so it ends as the worst of them.
                        if (urlResult.isLessSevere(patternResult)){
                            urlResult = patternResult;
                        }
                        
                        if (validatePattern) {
                            // vzor splnen
                            okPattern++;
                        }
                        // A failed pattern counts only if its severity is ERROR or WARNING, so the
                        // three counters may add up to less than the number of patterns.
                        if (!validatePattern && patternSeverity.equals(UrlAndPatternSeverity.ERROR)) {
                            errorPattern++;
                        }
                        if (!validatePattern && patternSeverity.equals(UrlAndPatternSeverity.WARNING)) {
                            warningPattern++;
                        }

                        logger.info("Checking pattern: " + patternRegExp + "*** valueDB:" + vital + "*** ValueSP" + valueSp + "*** status " + validatePattern);

                        // vytvari se log pro PATTERN
                        logPatternLogic.newLogPattern(patternId, validatePattern, urlName, urlNameDescription, logUrl, patternRegExp, valueSp, vital, patternSeverity, comparisonType, name, patternOrder);
                        // Each pattern result goes into the statistics under the pass's dateTime,
                        // alongside its module id.
                        statisticsCounterLogic.increaseCounters(StatisticsObjectType.PATTERN, patternId, moduleId, logCheckLoop.getDateTime(), patternResult);
                    }
                    stopWatchLogic.stop();

                    // ulozeni info o logUrls po aktualizaci PATTERNS
                    logUrl.setFindErrorPattern(errorPattern);
                    logUrl.setFindWarningPattern(warningPattern);
                    logUrl.setOkPattern(okPattern);
                    logger.info("end" + new Date());
                    logger.info("Time loop for this URL with all patterns is:" + stopWatchLogic.getElapsedTime());

                } else {
                    stopWatchLogic.stop();
                }

                // ulozeni info o logUrls po aktualizaci celeho URL
                logUrl.setTimeLoop(stopWatchLogic.getElapsedTime());
                // Saves the pattern counts and elapsed time set after the log was first created.
                logUrlLogic.updateLogUrl(logUrl);
                statisticsCounterLogic.increaseCounters(StatisticsObjectType.URL, urlId, moduleId, logCheckLoop.getDateTime(), urlResult);
                
                // The module result is the worst of its URLs; a module with no enabled URLs is
                // recorded as OK.
                if (moduleResult.isLessSevere(urlResult)){
                    moduleResult = urlResult;
                }
            } // url's loop 
            // moduleId is passed both as the object id and as the module id for module-level
            // statistics.
            statisticsCounterLogic.increaseCounters(StatisticsObjectType.MODULE, moduleId, moduleId, logCheckLoop.getDateTime(), moduleResult);
        } // module's loop

        // urlSize and patternSize equal the number of URL and pattern log rows written in this
        // pass and are used as the sizes for reading those rows back.
        findErrorUrl(urlSize);
        findErrorPattern(patternSize);

        logger.info("STOP LOOP:  *********************");
        logger.info("\n");
    }

    private void findErrorUrl(int urlSize) { // metoda najde nefunkcni URL a Je to zpracovano specialnim zpusobem

        logger.info("Start sql logUrl" + new Date());
        List<LogUrl> logUrls = logUrlLogic.getLogUrlBySize(urlSize);
        logger.info("end sql logUrl" + new Date());
        // Holds the ids of modules with a failing ERROR URL in this pass, so a module's counter
        // rises at most once per pass however many of its URLs fail.
        ArrayList moduleError = new ArrayList();
        ArrayList<LogUrl> errorLogUrl = new ArrayList<LogUrl>();

        for (int i_logUrl = 0; i_logUrl < logUrls.size(); i_logUrl++) {

            long module = logUrls.get(i_logUrl).getModuleId();
            UrlAndPatternSeverity urlSeverity = logUrls.get(i_logUrl).getSeverity();

            if (urlSeverity == UrlAndPatternSeverity.ERROR) {
                boolean status = logUrls.get(i_logUrl).getUrlStatus();

                if (!status) {
                    errorLogUrl.add(logUrls.get(i_logUrl));

                    if(!moduleError.contains(module)) {
                        moduleError.add(module);
                        Integer oValue = urlCall.get(module);

                        if (oValue == null) {
                            urlCall.put(module, 1);
                        } else {
                            oValue++;
                            urlCall.put(module, oValue);
                        }
                    }
                }
            }
        }
        // Drops counters of modules with no failing ERROR URL in this pass, so the remaining
        // counts are runs of consecutive failing passes.
        urlCall.keySet().retainAll(moduleError);

        Set set = urlCall.entrySet();
        Iterator i = set.iterator();

        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();

            // Prints each remaining module counter to standard output as well.
            System.out.println(me.getKey() + " : " + me.getValue());

            Integer iValue = (Integer) me.getValue();
             // Example: with url_call 3, a module counts 1, 2, 3, then 4 on its fourth consecutive
             // failing pass; 4 > 3 triggers a report and a reset to 0. The next report needs four
             // more failing passes. Without the setting, Integer.MAX_VALUE is never exceeded, so
             // no report is sent.
             if (iValue > configFromDb.getInt("url_call",Integer.MAX_VALUE)) {
                logger.info("Send report - error in URL");
                gsmReport((Long) me.getKey());
                me.setValue(0);
            }
        }
    }

    private void findErrorPattern(int patternSize) { // metoda najde nefunkcni PATTERNS a Je to zpracovano specialnim zpusobem
        logger.info("Start sql logPattern" + new Date());
        List<LogPattern> logPattern = logPatternLogic.getLogPatternBySize(patternSize);
        logger.info("End sql logPattern" + new Date());
        ArrayList moduleError = new ArrayList();
        // Shallow snapshot of the counters taken before this pass's increments; the loop below
        // compares against it.
        HashMap<Long, Integer> pred = (HashMap) patternCall.clone();

        for (int i_logPattern = 0; i_logPattern < logPattern.size(); i_logPattern++) {
            long module = logPattern.get(i_logPattern).getLogUrl().getModuleId();
            Boolean status = logPattern.get(i_logPattern).getPatternStatus();
            UrlAndPatternSeverity patternSeverity = logPattern.get(i_logPattern).getSeverity();

            if (!status) {
                if (patternSeverity == UrlAndPatternSeverity.ERROR) {
                    // Each module is counted at most once per pass, as in findErrorUrl.
                    if(!moduleError.contains(module)) {
                        moduleError.add(module);

                        Integer oValue = patternCall.get(module);

                        if (oValue == null) {
                            patternCall.put(module, 1);
                        } else {
                            oValue++;
                            patternCall.put(module, oValue);
                        }
                    }
                }
            }
        }

        Set set = patternCall.entrySet();
        Iterator i = set.iterator();

        while (i.hasNext()) {
            Map.Entry me = (Map.Entry) i.next();
            // A value unchanged since the snapshot means the module had no failing ERROR pattern
            // this pass. Removing the entry makes its next failure start again at 1 and report at
            // once.
            if (pred.containsKey(me.getKey()) && pred.get(me.getKey()).equals(me.getValue())) {
                // removed through the iterator to keep the iteration valid
                i.remove();
            } else {
                logger.info("Module: " + me.getKey() + " Problem: " + me.getValue());
                Integer iValue = (Integer) me.getValue();
                // Example: with pattern_call 3, the counts 1, 2, 3, 4 over consecutive failing
                // passes report on 1. On 4 the count is reset to 0, so the following failing pass
                // reaches 1 and reports again. Without the setting, only the first failing pass of
                // each run reports.
                if (iValue == 1) {
                    logger.info("Send report - error in pattern");
                    gsmReport((Long) me.getKey());
                } else if (iValue > configFromDb.getInt("pattern_call",Integer.MAX_VALUE)) {
                    me.setValue(0);
                }
            }
        }
    }

    private void gsmReport(Long moduleId) {
        // Calls are placed only when gsm_report is true and demo mode is off.
        if (configFromDb.getBoolean("gsm_report",false) && !demo) {
            try {
                // Any exception, such as a failed lookup or a failed call, is logged and stops
                // calls to the remaining reporters for this module.
                Module module = (Module) moduleDao.findByPK(Module.class, moduleId);
                List<Reporter> reporters = reporterLogic.getEnabledReportersForModule(module);
                for (int i = 0; i < reporters.size(); i++) {
                    String mobile = reporters.get(i).getMobile();
                    boolean enabledCall = reporters.get(i).getEnabledCall();

                    logger.info("Gsm reporting...");

                    if ("".equals(mobile)) {
                        // the other reporters are still called
                        logger.error("Gsm report error: Reporters tel. number is empty.");
                    } else {
                        // A reporter with calls switched off is logged and skipped; the loop moves
                        // on to the next reporter.
                        if (!enabledCall) {
                            logger.info("Gsm reporting ABORTED - central or reporter switch off!");
                        } else {
                            caller.callToNumber(mobile);
                        }
                    }
                }
            } catch (Exception ex) {
                logger.error("Gsm report error: " + ex.toString());
            }
        }
    }

    public void setModuleDao(ModuleDao moduleDao){
        this.moduleDao = moduleDao;
    }
    
    public void setUrlDao(UrlDao urlDao){
        this.urlDao = urlDao;
    }
    
    public void setPatternDao(PatternDao patternDao){
        this.patternDao = patternDao;
    }
    
    public void setWebConnectionLogic(WebConnectionFacade webConnectionLogic){
        this.webConnectionLogic = webConnectionLogic;
    }
    
    public void setLogPatternLogic(LogPatternFacade logPatternLogic){
        this.logPatternLogic = logPatternLogic;
    }
    
    public void setLogUrlLogic(LogUrlFacade logUrlLogic) {
        this.logUrlLogic = logUrlLogic;
    }
    
    public void setStopWatchLogic(StopWatchFacade stopWatchLogic){
        this.stopWatchLogic = stopWatchLogic;
    }
    
    public void setReporterLogic(ReporterFacade reporterLogic){
        this.reporterLogic = reporterLogic;
    }    
    
    /**
     * Source of the settings read in this class: enabled, url_call, pattern_call and gsm_report.
     * Each read supplies a default, except that an unreadable "enabled" value is caught and ends
     * getData.
     */
    public void setConfigFromDb(AbstractConfiguration configFromDb){
        this.configFromDb = configFromDb;
    }    
    
    public void setCaller(Caller caller){
        this.caller = caller;
    }

    public void setLogCheckLoopLogic(LogCheckLoopFacade logCheckLoopLogic) {
        this.logCheckLoopLogic = logCheckLoopLogic;
    }

    public void setStatisticsCounterLogic(StatisticsCounterFacade statisticsCounterLogic) {
        this.statisticsCounterLogic = statisticsCounterLogic;
    }

    public boolean isDemo() {
        return demo;
    }
    /**
     * Set by configuration; gsmReport checks it before every call.
     */
    public void setDemo(boolean demo) {
        this.demo = demo;
    }
}
