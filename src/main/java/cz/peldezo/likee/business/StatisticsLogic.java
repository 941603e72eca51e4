/*
 * Turns raw statistics counters for one period into a tree of rows: modules, their URLs, and those
 * URLs' patterns. getData first sums each counter from the DAO into a row per object type and id.
 * It then walks modules, URLs and patterns through the injected facades to name the rows and nest
 * them. buildDefaultTreeState reads that result back. The period type fixes how many slots a row
 * has, either hours of a day or days of a month, and which slot each counter fills.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.ModuleFacade;
import cz.peldezo.likee.business.facade.PatternFacade;
import cz.peldezo.likee.business.facade.StatisticsFacade;
import cz.peldezo.likee.business.facade.UrlFacade;
import cz.peldezo.likee.dao.StatisticsCounterDao;
import cz.peldezo.likee.dao.statistics.StatisticsCounterSet;
import cz.peldezo.likee.dao.statistics.StatisticsPeriod;
import cz.peldezo.likee.dao.statistics.StatisticsRow;
import cz.peldezo.likee.dao.statistics.StatisticsRowList;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.StatisticsCounter;
import cz.peldezo.likee.domain.StatisticsPeriodType;
import cz.peldezo.likee.domain.Url;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Default implementation of {@link StatisticsFacade}
 *
 * @see cz.peldezo.likee.business.facade.StatisticsFacade
 *
 */
@Transactional(propagation = Propagation.REQUIRED)
public class StatisticsLogic implements StatisticsFacade {
    private StatisticsCounterDao statisticsCounterDao;
    private ModuleFacade moduleLogic;
    private UrlFacade urlLogic;
    private PatternFacade patternLogic;

    /**
     * Rows exist only for objects with at least one counter. A row whose module, URL or pattern
     * the facades do not return is summed but left out of the result. Top-level order follows
     * moduleLogic.getModules().
     */
    public StatisticsRow[] getData(StatisticsPeriod period, List<Long> moduleIds) {
        int periodLength = getPeriodLength(period);

        // There is one map per object type because a module, a URL and a pattern may share the
        // same numeric id.
        HashMap<Long, StatisticsRow> moduleRows = new HashMap<Long, StatisticsRow>();
        HashMap<Long, StatisticsRow> urlRows = new HashMap<Long, StatisticsRow>();
        HashMap<Long, StatisticsRow> patternRows = new HashMap<Long, StatisticsRow>();

        for (StatisticsCounter counter : statisticsCounterDao.selectCounters(period.getType(), period.getFrom(), period.getTo(), moduleIds)) {
            StatisticsRow row = null;
            switch(counter.getObjectType()) {
                case MODULE: row = moduleRows.get(counter.getObjectId()); break;
                case URL:    row = urlRows.get(counter.getObjectId()); break;
                case PATTERN: row = patternRows.get(counter.getObjectId()); break;
            }

            if (row == null) {  // create new row
                // The name starts empty and is set only when the row is attached in the hierarchy
                // pass below.
                row = new StatisticsRow(counter.getObjectId(), "", periodLength);
                switch(counter.getObjectType()) {
                    case MODULE: moduleRows.put(counter.getObjectId(), row); break;
                    case URL:    urlRows.put(counter.getObjectId(), row); break;
                    case PATTERN: patternRows.put(counter.getObjectId(), row); break;
                    default: assert false;
                }
            }

            // For example, a DAY counter at 14:xx goes to slot 14, and a MONTH counter on the 5th
            // goes to slot 4.
            int periodIndex = getPeriodIndex(counter.getPeriodTime(), counter.getPeriodType());
            row.incValue(counter.getResult(), periodIndex, counter.getCount().intValue());
        }

        StatisticsRowList moduleRowList = new StatisticsRowList(periodLength);

        // construct hierarchy ...
        for (Module module : moduleLogic.getModules()) {
            StatisticsRow moduleRow = moduleRows.get(module.getModuleId());
            if (moduleRow == null) continue;
            moduleRow.setName(module.getName());
            moduleRowList.getList().add(moduleRow);

            for (Url url : urlLogic.getUrlsForModule(module)) {
                StatisticsRow urlRow = urlRows.get(url.getUrlId());
                if (urlRow == null) continue;
                urlRow.setName(url.getUrlName());
                moduleRow.getChildRows().getList().add(urlRow);

                for (Pattern pattern : patternLogic.getPatternsForUrl(url)) {
                    StatisticsRow patternRow = patternRows.get(pattern.getPatternId());
                    if (patternRow == null) continue;
                    patternRow.setName(pattern.getName());
                    urlRow.getChildRows().getList().add(patternRow);
                }
            }
        }
        
        return moduleRowList.toArray();
    }

    /**
     * Returns moduleId → (urlId → "a") for modules whose totals show any URL or pattern warning or
     * error. Inside such a module, only URLs with pattern warnings or errors are listed. URL maps
     * built for modules without problems are dropped.
     */
    public Map<Long, Map> buildDefaultTreeState(StatisticsRow[] statisticsData) {
        Map<Long, Map> moduleMap = new HashMap<Long, Map>();
        for (StatisticsRow moduleEntity : statisticsData) {
            HashMap urlMap = new HashMap();
            if (isProblemModule(moduleEntity.getTotals()))
                moduleMap.put(moduleEntity.getId(), urlMap);
            for (StatisticsRow urlEntity : moduleEntity.getChildRows().getList()) {
                if (isProblemUrl(urlEntity.getTotals()))
                    urlMap.put(urlEntity.getId(), "a");
            }
        }
        return moduleMap;
    }

    /**
     * Only pattern warnings and errors count here; URL-level counts are not checked.
     */
    private boolean isProblemUrl(StatisticsCounterSet actCounterSet) {
            boolean result = false;
            if (actCounterSet.getPatternWarnings() > 0 || actCounterSet.getPatternErrors() > 0 ) {
                result = true;
            }
            return result;
    }

    /**
     * Any positive URL or pattern warning or error count marks the module.
     */
    private boolean isProblemModule(StatisticsCounterSet actCounterSet) {
        boolean result = false;
        if (actCounterSet.getPatternErrors() > 0 || actCounterSet.getUrlErrors() > 0 || actCounterSet.getPatternWarnings() > 0 || actCounterSet.getUrlWarnings() > 0 ) {
            result = true;
        }
        return result;
    }

    /**
     * DAY periods have 24 hourly slots. For MONTH, adding one month to the start and stepping back
     * one day lands on the month's last day, whose day-of-month is the slot count: a start on the
     * first of a 30-day month gives 30. A start on the 15th would instead give 14.
     */
    private int getPeriodLength(StatisticsPeriod period) {
        if (period.getType() == StatisticsPeriodType.DAY)
            return 24;
        assert period.getType() == StatisticsPeriodType.MONTH;

        Calendar cal = Calendar.getInstance();
        cal.setTime(period.getFrom());
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1); // last day in month
        return cal.get(Calendar.DATE);
    }

    /**
     * Zero-based slot matching getPeriodLength: hour 0–23 for DAY, day of month minus one for
     * MONTH, both in the default time zone.
     */
    private int getPeriodIndex(Date dateTime, StatisticsPeriodType periodType) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateTime);

        if (periodType == StatisticsPeriodType.DAY)
            return cal.get(Calendar.HOUR_OF_DAY);
        assert periodType == StatisticsPeriodType.MONTH;
        return cal.get(Calendar.DATE) - 1;
    }

    /**
     * getData needs all four collaborators set; getMinTime needs only the DAO.
     */
    public void setStatisticsCounterDao(StatisticsCounterDao statisticsCounterDao) {
        this.statisticsCounterDao = statisticsCounterDao;
    }

    public void setModuleLogic(ModuleFacade moduleLogic) {
        this.moduleLogic = moduleLogic;
    }

    public void setUrlLogic(UrlFacade urlLogic) {
        this.urlLogic = urlLogic;
    }

    public void setPatternLogic(PatternFacade patternLogic) {
        this.patternLogic = patternLogic;
    }

    public Date getMinTime() {
        return statisticsCounterDao.getFirstRecord();
    }

}
