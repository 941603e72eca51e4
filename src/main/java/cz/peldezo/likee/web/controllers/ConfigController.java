/*
 * Serves the configuration page. The GET handler fills the model with a command copied from the
 * stored properties, plus the start/stop and user-details commands. The POST handler validates the
 * submitted command and writes it back through the config facade. A successful POST leaves a
 * one-shot session flag, which the next GET moves into the model and removes, so the success
 * notice shows once after the redirect. A change to sample time or daily report redirects to the
 * restart URL instead of back to the form.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.web.commands.ConfigCommand;
import cz.peldezo.likee.web.validation.ConfigValidator;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Controller for configuration.
 */
@Controller
public class ConfigController implements LoginSecuredAreaController {

	/**
	 * View name returned by both handlers, and also the key set as the active page and sub-page.
	 */
	public static final String CONFIG = "config";
	/**
	 * Session key for the flag set after a successful save and read once by isConfigOkSubmited.
	 */
	public static final String CONFIG_OK_SUBMITED = "configSubmited";

	@Autowired
	private ConfigFacade configLogic;
	@Autowired
	private ConfigValidator configValidator;
	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;
	@Autowired
	private LoginFacade loginLogic;

	@RequestMapping(value = "/updateConfig.do", method = RequestMethod.GET)
	public String onUpdateConfig(Model m, HttpSession session) {
		Utils.setActivePageToModel(m, CONFIG);
		Utils.setActiveSubPageToModel(m, CONFIG);
		// Runs before the initial-database check, so a pending success flag is consumed even when
		// the error view is returned.
		isConfigOkSubmited(session, m);
		loginLogic.loginWhenEmptyUser(session, m);
		if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
			return "error/initialDatabase";
		}
		// The form is pre-filled from the stored values each time, not from any earlier
		// submission.
		m.addAttribute("configCommand", newConfigCmd(configLogic));
		m.addAttribute("startStopCommand", StartStopController.newStartStopCmd(configLogic,
				ConfigController.class.getName()));
		m.addAttribute("userDetailsCommand", UserDetailsController.newUserDetailsCmd(configLogic));
		m.addAttribute("demo", configLogic.getDemo());
		return CONFIG;
	}

	/**
	 * Update configuration.
	 */
	@RequestMapping(value = "/updateConfig.do", method = RequestMethod.POST)
	public String onUpdateConfigSubmit(Model m, @ModelAttribute("configCommand") final ConfigCommand configCommand,
			Errors errors, HttpSession session) {

		Utils.setActivePageToModel(m, CONFIG);
		Utils.setActiveSubPageToModel(m, CONFIG);

		loginLogic.loginWhenEmptyUser(session, m);
		// These values are read before validation and before any setter runs, so they hold the
		// stored configuration and can be compared with the submitted one below.
		String isDemo = configLogic.getDemo();
		Integer sampleTimeBefore = configLogic.getPropertySampleTime();
		String dailyReportBefore = configLogic.getPropertyDailyReport();

		configValidator.validate(configCommand, errors);
		if (errors.hasErrors()) {
			// On a validation error the bound command is redisplayed, so its action is set back to
			// the value newConfigCmd gives a fresh command, and the other form commands are
			// rebuilt.
			configCommand.setAction("update");
			m.addAttribute("startStopCommand", StartStopController.newStartStopCmd(configLogic, ConfigController.class
					.getName()));
			m.addAttribute("userDetailsCommand", UserDetailsController.newUserDetailsCmd(configLogic));
			m.addAttribute("demo", configLogic.getDemo());
			return CONFIG;
		}

		// When there is changed properties which required application
		// restart, application is restarted.
		boolean restartNeeded;
		// equals is called on the stored values, so stored sample time and daily report must be
		// non-null here. Example: stored sample time 5, submitted 5, daily report unchanged, so no
		// restart and the redirect goes back to the form.
		if (sampleTimeBefore.equals(configCommand.getSampleTime())
				&& dailyReportBefore.equals(configCommand.getDailyReport())) {
			restartNeeded = false;
		} else {
			restartNeeded = true;
		}

		// If demo, then nothing except sampleTime change.
		if ("true".equals(isDemo)) {
			configLogic.setPropertySampleTime(configCommand.getSampleTime());
		} else {
			configLogic.setPropertyPatternCall(configCommand.getPatternCall());
			configLogic.setPropertyUrlCall(configCommand.getUrlCall());
			configLogic.setPropertySampleTime(configCommand.getSampleTime());
			configLogic.setPropertyDailyReport(configCommand.getDailyReport());
			configLogic.setPropertyDeleteLog(configCommand.getDeleteLog());
			configLogic.setPropertyMailPeriod(configCommand.getMailPeriod());
			configLogic.setPropertyMailFrom(configCommand.getMailFrom());
			configLogic.setPropertyMailHost(configCommand.getMailHost());
			configLogic.setPropertyMailPort(configCommand.getMailPort());
		}

		// Set before the redirect so the GET that follows can show that the save succeeded.
		session.setAttribute(CONFIG_OK_SUBMITED, true);
		if (restartNeeded) {
			return "redirect:/restartConfigAfterUpdate.do";
		} else {
			return "redirect:/updateConfig.do";
		}
	}

	/**
	 * Consumes the flag: the model gets configSubmited=true only on the first request after a
	 * save, since the session attribute is removed right away.
	 */
	public static void isConfigOkSubmited(HttpSession session, Model m) {
		if (session.getAttribute(CONFIG_OK_SUBMITED) != null) {
			m.addAttribute("configSubmited", true);
			session.removeAttribute(CONFIG_OK_SUBMITED);
		}
	}

	/**
	 * Builds a form command from every stored property the POST handler can write. It is public
	 * and static so it can be called with any ConfigFacade.
	 */
	public static ConfigCommand newConfigCmd(ConfigFacade configLogic) {
		ConfigCommand command = new ConfigCommand("update");
		command.setPatternCall(configLogic.getPropertyPatternCall());
		command.setUrlCall(configLogic.getPropertyUrlCall());
		command.setSampleTime(configLogic.getPropertySampleTime());
		command.setDailyReport(configLogic.getPropertyDailyReport());
		command.setDeleteLog(configLogic.getPropertyDeleteLog());
		command.setMailPeriod(configLogic.getPropertyMailPeriod());
		command.setMailFrom(configLogic.getPropertyMailFrom());
		command.setMailHost(configLogic.getPropertyMailHost());
		command.setMailPort(configLogic.getPropertyMailPort());
		return command;
	}

}
