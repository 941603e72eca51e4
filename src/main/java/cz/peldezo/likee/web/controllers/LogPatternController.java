/*
 * Shows the log patterns of one log URL on a single GET page. The log URL is loaded by its
 * required id, and its module and URL names go into the model as titles. The patterns come from
 * the DAO, and a LogPatternCommand carries the id for the form. The page refuses to work while the
 * initial database is connected and marks logUrl as the active page.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LogUrlFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.dao.LogPatternDao;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.web.commands.LogPatternCommand;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Controller for log checks.
 */
@Controller
public class LogPatternController implements LoginSecuredAreaController {

	/**
	 * Used both as the model key for the pattern list and as the view name.
	 */
	public static final String LOG_CHECKS_NAME = "logPatterns";
	/**
	 * The handler adds the titles with literal keys of the same values instead of these constants.
	 */
	public static final String LOG_MODULE_TITLE = "moduleTitle";
	public static final String LOG_URL_TITLE = "urlTitle";

	@Autowired
	private LogPatternDao logPatternDao;
	@Autowired
	private LogUrlFacade logUrlLogic;
	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;
	@Autowired
	private LoginFacade loginLogic;

	/**
	 * Edit log patterns.
	 */
	@RequestMapping(value = "/logPatterns.do", method = RequestMethod.GET)
	public String onLogPatterns(Model m, @RequestParam(value = "logUrlId", required = true) Long logUrlId,
			HttpSession session) {
		Utils.setActivePageToModel(m, "logUrl");

		loginLogic.loginWhenEmptyUser(session, m);
		if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
			return "error/initialDatabase";
		}
		// The result is used without a null check, so logUrlId must match a stored log URL.
		LogUrl logUrl = logUrlLogic.findLogUrlByPK(logUrlId);
		m.addAttribute("moduleTitle", logUrl.getModuleName());
		m.addAttribute("urlTitle", logUrl.getUrlName());
		m.addAttribute(LOG_CHECKS_NAME, logPatternDao.getLogPatternForLogUrl(logUrl));

		// The command carries the id read back from the loaded entity rather than the request
		// parameter.
		m.addAttribute("logPatternListCommand", new LogPatternCommand(logUrl.getLogUrlId()));
		return LOG_CHECKS_NAME;
	}

}
