/*
 * Edits a single AT command. The GET handler loads the command by id into an AtCommandCommand form
 * with action "update", plus a start/stop command and the demo flag. The POST handler copies the
 * value and OK response from the form onto the stored entity and saves it. Both handlers fall back
 * to /gsmModem.do when the id matches nothing, and the POST always ends there.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.AtCommandFacade;
import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.domain.AtCommand;
import cz.peldezo.likee.web.commands.AtCommandCommand;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Controller pro editaci jednotlivych at prikazu
 */
@Controller
public class AtCommandController implements LoginSecuredAreaController{
	@Autowired
	private AtCommandFacade atCommandLogic;
	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;
	@Autowired
	private ConfigFacade configLogic;
	@Autowired
	private LoginFacade loginLogic;
	
	/**
	 * atCommandId is required, so a request without it fails in Spring binding before this body
	 * runs.
	 */
	@RequestMapping(value = "/updateAtCommand.do", method = RequestMethod.GET)
	public String onUpdateAtCommand(Model m,
			@RequestParam(value = "atCommandId", required = true) Long atCommandId,
			HttpSession session) {
		Utils.setActivePageToModel(m, "config");
		Utils.setActiveSubPageToModel(m, AtCommandsController.ATCOMMANDS);
		loginLogic.loginWhenEmptyUser(session, m);
		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";
		
		AtCommand atCommand = atCommandLogic.findAtCommandByPK(atCommandId);
		// An unknown id sends the user back to the modem page rather than showing an empty form.
		if(atCommand == null){
			// neexistujici AT command
			return "redirect:/gsmModem.do";
		}
		AtCommandCommand command = new AtCommandCommand(atCommand, "update");
		m.addAttribute(AtCommandCommand.COMMAND_NAME, command);
		m.addAttribute("startStopCommand", 
				StartStopController.newStartStopCmd(configLogic, AtCommandController.class.getName()));
		// nastav do modelu, jestli je aplikace v demo modu
		String isDemo = configLogic.getDemo();
		m.addAttribute("demo", isDemo);
		
		return "atcommand";
	}

	@RequestMapping(value = "/updateAtCommand.do", method = RequestMethod.POST)
	public String onUpdateAtCommandSubmit(
			Model m,
			@ModelAttribute("atCommandCommand") 
			AtCommandCommand atCommandCommand, 
			Errors errors, HttpSession session) {
		Utils.setActivePageToModel(m, "config");
		Utils.setActiveSubPageToModel(m, AtCommandsController.ATCOMMANDS);
		loginLogic.loginWhenEmptyUser(session, m);
		
		String isDemo = configLogic.getDemo();
		// Only the exact string "true" skips saving. Any other value, including null, goes on to
		// the update.
		if ("true".equals(isDemo)) { //v demo modu ulozit nic nepotrebuju
			return "redirect:/gsmModem.do";
		}

		//najdi entitu
		AtCommand atCommand = atCommandLogic.findAtCommandByPK(atCommandCommand.getAtCommandId());
		if(atCommand == null){
			// neexistujici AT command
			return "redirect:/gsmModem.do";
		}
		//uloz hodnoty z formulare
		atCommand.setAtCommandValue(atCommandCommand.getAtCommandValue());
		atCommand.setAtCommandOkResponse(atCommandCommand.getAtCommandOkResponse());
		//uloz entitu
		atCommandLogic.updateAtCommand(atCommand);
		//nastav entitu do modelu
		m.addAttribute(AtCommandCommand.COMMAND_NAME, atCommand);
		// nastav do modelu start/stop
		m.addAttribute("startStopCommand", 
				StartStopController.newStartStopCmd(configLogic, AtCommandsController.class.getName()));
		// nastav info o tom, jestli jsem v demo modu
		m.addAttribute("demo", isDemo);
		// Every path of the POST redirects, so the modem page reloads its data through its own GET
		// handler.
		return "redirect:/gsmModem.do";
	}
	
}
