/*
 * Serves the statistics page: onStatistics settles a reporting period, keeps it and a map of
 * expanded tree nodes in the HTTP session, loads statistics rows for that period and an optional
 * module filter, and puts the rows, the filter command and the session state on the model. The
 * period comes from a string parsed by periodFromString, from the session, or defaults to the
 * current day through getPeriodWhenNotInSession. The tree map is built on the first request and
 * then edited by expand/collapse requests. The ApplicationContext must be injected through
 * setApplicationContext before onStatistics runs, because that method looks up a bean by name.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.StatisticsFacade;
import cz.peldezo.likee.business.services.ExportTools;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.dao.statistics.StatisticsPeriod;
import cz.peldezo.likee.dao.statistics.StatisticsRow;
import cz.peldezo.likee.domain.StatisticsPeriodType;
import cz.peldezo.likee.web.commands.StatisticsCommand;
import cz.peldezo.likee.web.session.TimeFilterBacking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.ui.Model;

public class StatisticsControllerBase implements ApplicationContextAware {
    public static final String STATISTICS = "statistics";
    protected static final String PERIOD = "period";
    /**
     * Session key for the tree state: a map from expanded first-level ids to maps of expanded
     * second-level ids. The same key is reused as a model attribute name.
     */
    protected static final String AGR_STAT_SESSION = "statisticsSession";
    protected static final String STATISTICS_DATA = "statisticsData";

    @Autowired
    protected StatisticsFacade statisticsLogic;

    @Autowired
    protected LoginFacade loginLogic;

    /**
     * Set by Spring through ApplicationContextAware; onStatistics fetches the "likeeUtilsLogic"
     * bean from it on every call.
     */
    protected ApplicationContext ctx;

    /**
     * Returns "error/initialDatabase" when connected to the initial database, otherwise null after
     * filling the model. entityId is "a" or "a||b" for a first- or second-level node, expand
     * chooses add or remove, interactive becomes the command's active-links flag, and
     * moduleIdsString is a comma-separated list of numeric ids.
     */
    protected String onStatistics(Model model, String entityId, String selectPeriod, HttpSession session, boolean expand, boolean interactive, String moduleIdsString) throws Exception {
        Utils.setActivePageToModel(model, STATISTICS);
        loginLogic.loginWhenEmptyUser(session, model);
        LikeeUtilsFacade likeeUtilsLogic = (LikeeUtilsFacade) ctx.getBean("likeeUtilsLogic");
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        StatisticsCommand statisticsCommand = new StatisticsCommand();

        // If selectPeriod fails to parse, for example a non-numeric part or a single part with no
        // dash, the exception is caught before the session is updated. The filter then falls back
        // to its no-argument setup, and the stored period stays as it was.
        if (selectPeriod != null) {
            try {
                StatisticsPeriod period = periodFromString(selectPeriod);
                session.setAttribute(PERIOD, period);
                if (StatisticsPeriodType.MONTH.equals(period.getType())) {
                    statisticsCommand.setupFilter("M", period.getFrom());
                } else {
                    statisticsCommand.setupFilter("D", period.getFrom());
                }
            } catch (Exception ex) {
                statisticsCommand.setupFilter();
            }
        } else {
            statisticsCommand.setupFilter();
        }

        //htmlTree is a tricky part, because, we need to know current period before generating its tree, but
        //we also need current period when just expanding inner nodes.
        StatisticsRow[] dataFromServer = null;
        Map<Long /* url */, /* referrer */Map> agrStatMap = null;

        // On a first visit with no usable period, today is stored as a DAY period, so every later
        // read of the session period can cast and dereference without a null check.
        if (session.getAttribute(PERIOD) == null) {
            session.setAttribute(PERIOD, getPeriodWhenNotInSession());
        }

        List<Long> moduleIds = null;
        // "3,7" becomes [3, 7]. A null string leaves moduleIds null, and that null is what getData
        // receives. A non-numeric id throws NumberFormatException out of the method.
        if (moduleIdsString != null) {
            String[] moduleIdsArray = moduleIdsString.split(",");
            if (moduleIdsArray != null) {
                for (String moduleId : moduleIdsArray) {
                    if (moduleIds == null) {
                        moduleIds = new ArrayList<Long>();
                    }
                    moduleIds.add(new Long(moduleId));
                }
            }
        }

        // Without tree state, the rows are fetched once and used to build the default tree.
        // Because dataFromServer is then non-null, the second fetch below is skipped. Any entityId
        // is ignored on this request, and agrStatMap stays null, so the model receives null for
        // the tree state.
        if (session.getAttribute(AGR_STAT_SESSION) == null) {
            dataFromServer = statisticsLogic.getData((StatisticsPeriod) session.getAttribute(PERIOD), moduleIds);
            session.setAttribute(AGR_STAT_SESSION, statisticsLogic.buildDefaultTreeState(dataFromServer));
        } else {

            if (entityId != null) {
                // Splits on the literal "||": "12" addresses a first-level node, "12||34"
                // addresses child 34 under node 12. Any other part count leaves the map unchanged.
                String[] entityIdParts = entityId.split("\\|\\|");
                agrStatMap = (Map<Long, Map>) session.getAttribute(AGR_STAT_SESSION);
                if (entityIdParts.length == 1) {//first level
                    if (expand) {
                        // Expanding a first-level node replaces its entry with a fresh empty map,
                        // so children expanded earlier under it are dropped.
                        agrStatMap.put(Long.valueOf(entityIdParts[0]), new HashMap<Long, String>());
                    } else {
                        agrStatMap.remove(Long.valueOf(entityIdParts[0]));
                    }

                } else if (entityIdParts.length == 2) {//second level
                    // The child map exists only if the parent node is expanded. When it is null,
                    // expand and collapse do nothing to it.
                    Map<Long, String> urlMap = agrStatMap.get(Long.valueOf(entityIdParts[0]));
                    if (expand) {
                        if (urlMap != null) {
                            urlMap.put(Long.valueOf(entityIdParts[1]), "a");
                        }
                    } else {
                        if (urlMap != null) {
                            urlMap.remove(Long.valueOf(entityIdParts[1]));
                        }
                    }
                    agrStatMap.put(Long.valueOf(entityIdParts[0]), urlMap);
                }

                //statistics session contains set of ids that are expanded
                //it also contains urls, that are expanded
                session.setAttribute(AGR_STAT_SESSION, agrStatMap);
            }

        }


        // Binds the month list for the time filter, using the helper that TimeFilterBacking
        // returns for this session.
        TimeFilterBacking backing = TimeFilterBacking.getInstance(session, statisticsLogic);
        backing.bindMonthListToModel(model);
        // The range and date strings come from the session period, not from selectPeriod, so after
        // a failed parse the form still shows the stored period.
        Date date = ((StatisticsPeriod) session.getAttribute(PERIOD)).getFrom();
        if (((StatisticsPeriod) session.getAttribute(PERIOD)).getType() == StatisticsPeriodType.DAY) {
            statisticsCommand.setRange("D");
            statisticsCommand.setDayString(ExportTools.getDateFormatter().format(date));
        } else {
            statisticsCommand.setRange("M");
            statisticsCommand.setMonthString(ExportTools.getMonthFormatter().format(date));
        }
        statisticsCommand.setActiveLinks(interactive);
        model.addAttribute("statisticsCommand", statisticsCommand);


        // Fetched here only when the first-visit branch did not already load the rows.
        if (dataFromServer == null) {
            dataFromServer = statisticsLogic.getData((StatisticsPeriod) session.getAttribute(PERIOD), moduleIds);
        }
        model.addAttribute(STATISTICS_DATA, dataFromServer);

        model.addAttribute(AGR_STAT_SESSION, agrStatMap);
        model.addAttribute(PERIOD, session.getAttribute(PERIOD));
        return null;
    }

    /**
     * Splits on "-" with a limit of 3. Three parts give a DAY period; two give a MONTH period
     * starting on day 1. Calendar months are zero-based, so month 3 is set as index 2.
     * Calendar.set(year, month, date) leaves the hour, minute and second of the current time in
     * place. Fewer than two parts throws ArrayIndexOutOfBoundsException.
     */
    protected StatisticsPeriod periodFromString(String stringPeriod) {
        StatisticsPeriod period = new StatisticsPeriod();
        String[] dateItems = stringPeriod.split("-", 3);
        Calendar cal = Calendar.getInstance();

        if (dateItems.length > 2) {
            cal.set(Integer.parseInt(dateItems[0]), Integer.parseInt(dateItems[1]) - 1, Integer.parseInt(dateItems[2]));
            period.setType(StatisticsPeriodType.DAY);
        } else {
            cal.set(Integer.parseInt(dateItems[0]), Integer.parseInt(dateItems[1]) - 1, 1);
            period.setType(StatisticsPeriodType.MONTH);
        }
        period.setFrom(cal.getTime());
        return period;

    }

    /**
     * The default is a DAY period whose start is the current moment, including its time of day.
     */
    protected static StatisticsPeriod getPeriodWhenNotInSession() {
        StatisticsPeriod period = new StatisticsPeriod();
        period.setType(StatisticsPeriodType.DAY);
        period.setFrom(new java.util.Date());
        return period;
    }

    public void setApplicationContext(ApplicationContext ctx) throws BeansException {
        this.ctx = ctx;
    }

}
