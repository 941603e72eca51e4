/*
 * Shows the statistics page and applies the period filter submitted from it. GET requests to
 * showStatistics.do and hideStatistics.do delegate to onStatistics inherited from
 * StatisticsControllerBase, which also supplies loginLogic and statisticsLogic. POST requests to
 * both paths go through applyPeriodFilter, which validates the form, stores the chosen period in
 * the session under "period" and loads the statistics rows for it. The session attribute keeps the
 * last chosen period between requests.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.dao.statistics.StatisticsPeriod;
import cz.peldezo.likee.dao.statistics.StatisticsRow;
import cz.peldezo.likee.domain.StatisticsPeriodType;
import cz.peldezo.likee.web.commands.StatisticsCommand;
import cz.peldezo.likee.web.session.TimeFilterBacking;
import cz.peldezo.likee.web.validation.TimeFilterValidator;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class StatisticsController extends StatisticsControllerBase implements LoginSecuredAreaController {

    protected Log logger = LogFactory.getLog(this.getClass());
    
    @Autowired
    private TimeFilterValidator timeFilterValidator;

    /*
     * Zobrazi statistiky a vycisti session s filtrem na LogUrlPager
     */
    @RequestMapping(value = "/showStatistics.do", method = RequestMethod.GET)
    public String onShowStatistics(Model m, 
    		@RequestParam(value = "entityId", required = false) String entityId,
    		@RequestParam(value = "period", required = false) String selectPeriod,
    		HttpSession session) throws Exception {
        session.removeAttribute(LogUrlPagerController.DATE_TO_SESSION);
        
        // The two GET handlers call onStatistics with different flags, true and true here and
        // false and true when hiding, and only this one passes the period from the request; a null
        // result falls back to the statistics view.
        String returnedText = onStatistics(m, entityId, selectPeriod, session, true, true, null);
        if (returnedText == null) {
        	returnedText = "statistics";
        }
        
        return returnedText;
    }
    
    /**
     * metoda pro rucni zmenu casoveho intervalu
     */
    @RequestMapping(value = "/showStatistics.do", method = RequestMethod.POST)
    public String showShowStatistics(HttpSession session, Model model, @ModelAttribute("statisticsCommand") StatisticsCommand statisticsCommand, Errors errors) throws Exception {
        // Unlike the hide form's POST, this one leaves the LogUrlPager date in the session.
        return applyPeriodFilter(statisticsCommand, session, model, errors);
    }

    /*
     * Skryje statistiky
     */
    @RequestMapping(value = "/hideStatistics.do", method = RequestMethod.GET)
    public String onHideStatistics(Model m, 
            @RequestParam(value = "entityId", required = false) String entityId,
    		HttpSession session) throws Exception {

        String returnedText = onStatistics(m, entityId, null, session, false, true, null);
        if (returnedText == null) {
        	returnedText = "statistics";
        }

        return returnedText;
    }
    
    /**
     * metoda ze formuláře statistik pro rucni zmenu casoveho intervalu
     */
    @RequestMapping(value = "/hideStatistics.do", method = RequestMethod.POST)
    public String showHideStatistics(Model model, @ModelAttribute("statisticsCommand") StatisticsCommand statisticsCommand, Errors errors, HttpSession session) throws Exception {
    	// Clears the LogUrlPager date before filtering, as the GET show handler does.
    	session.removeAttribute(LogUrlPagerController.DATE_TO_SESSION);
        return applyPeriodFilter(statisticsCommand, session, model, errors);
    }
    
    
    /**
     * aplikuje filtr z formuláře statistik - změna zobrazovaného období
     * dat ve statistikách a aplikuje data
     */
    private String applyPeriodFilter(StatisticsCommand statisticsCommand, HttpSession session, Model model, Errors errors) throws ParseException, Exception {
        Utils.setActivePageToModel(model, "statistics");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, model);
        // Validation runs first, but its errors are only acted on after the session is prepared
        // and the month list is bound, so a rejected form still renders with its month choices.
        timeFilterValidator.validate(statisticsCommand, errors);
        Map<Long, Object> statisticsSession = null;
        // On the first filter in a session, the map and a default period from
        // getPeriodWhenNotInSession are stored; later requests keep the existing attributes.
        if (session.getAttribute("statisticsSession") == null) {
        	statisticsSession = new HashMap<Long, Object>();            
            session.setAttribute("statisticsSession", statisticsSession);
            session.setAttribute("period", this.getPeriodWhenNotInSession());
        }
        
        TimeFilterBacking backing = TimeFilterBacking.getInstance(session, statisticsLogic);
        backing.bindMonthListToModel(model);         
        
        if (errors.hasErrors()) {
            return "statistics";        
        } 
        
        // Reached only with a valid form, so setupFilter and the date read from the filter work on
        // validated input.
        statisticsCommand.setupFilter();
        StatisticsPeriod period = new StatisticsPeriod();
        
        period.setFrom(statisticsCommand.getFilter().getDateFrom());
        String typeString = statisticsCommand.getRange();
        StatisticsPeriodType type = null;
        // Range "D" selects a daily period and "M" a monthly one; any other value leaves the type
        // null.
        if ("D".equals(typeString)) {
            type = StatisticsPeriodType.DAY;
        } else if ("M".equals(typeString)) {
            type = StatisticsPeriodType.MONTH;
        }
        period.setType(type);
        // Stored in the session so later requests keep this period; the data query below reads it
        // back through the same attribute.
        session.setAttribute("period", period);
        model.addAttribute("statisticsCommand", statisticsCommand);
        
        // Rows are loaded for the period just stored, with null passed as the second argument.
        StatisticsRow[] data = this.statisticsLogic.getData((StatisticsPeriod)session.getAttribute("period"), null);
        model.addAttribute("statisticsData", data);
        model.addAttribute("statisticsSession", statisticsSession);
        model.addAttribute("period", session.getAttribute("period"));

        return "statistics";
    }
    
}
