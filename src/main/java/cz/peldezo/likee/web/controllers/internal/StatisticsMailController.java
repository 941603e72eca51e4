/*
 * Handles two GET requests: one renders statistics for a requested period and module list through
 * the inherited statistics handling and adds the period's formatted start date; the other restarts
 * the application context.
 */
package cz.peldezo.likee.web.controllers.internal;

import cz.peldezo.likee.business.facade.RestartFacade;
import cz.peldezo.likee.business.services.ExportTools;
import cz.peldezo.likee.web.controllers.StatisticsControllerBase;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class StatisticsMailController extends StatisticsControllerBase {

	/** Name of keys of model */
	private static String DATE_FORMATTED = "dateFormatted";
	
	@Autowired private RestartFacade restartLogic;

	@RequestMapping(value = "/statisticsMail.ido", method = RequestMethod.GET)
	public String onStatisticsMail(Model m, @RequestParam(value="period", required=false) String selectPeriod, @RequestParam(value="moduleIds", required=false) String moduleIds, HttpSession session) throws Exception {
		String returnedText;
		// The inherited handler fills the model, and a non-null return is used as the view name
		// instead of the default mail view.
		returnedText = onStatistics(m, null, selectPeriod, session, true, false, moduleIds);

		if (returnedText == null) {
			returnedText = "statisticsMail";
		}
		
		// The date is added whichever view was chosen, and the period string is parsed again here
		// to get its start.
		m.addAttribute(DATE_FORMATTED, ExportTools.getDateFormatter().format(periodFromString(selectPeriod).getFrom()));
		
		return returnedText;
	}
	
	@RequestMapping(value = "/restart.ido", method = RequestMethod.GET)
	public String onRestart() throws Exception {
		restartLogic.restartApplicationContext(ctx, false);
		
		// After the restart, the request is answered with the error/404 view, not a page of its
		// own.
		return "error/404";
	}
	
	
}
