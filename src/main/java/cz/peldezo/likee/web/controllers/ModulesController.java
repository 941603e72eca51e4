/*
 * Lists modules and deletes or activates them, either one by id or several at once from the
 * checkboxes of the list form. Every handler marks the modules page active, calls
 * loginWhenEmptyUser and returns the error view when isConnectedToInitialDatabase is true. The
 * single and bulk actions then call deleteModule or activateModule and redirect to /modules.do.
 * Unless binding errors occurred, this means onModules reloads the list after each change.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.ModuleFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.web.commands.ModuleListCommand;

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
 * Seznam modulu.
 */
@Controller
public class ModulesController implements LoginSecuredAreaController {

	/**
	 * Serves both as the view name of the list and as the active-page marker; the other
	 * controllers reuse it so their pages highlight the same entry.
	 */
	public static final String MODULES_NAME = "modules";

	// Atribut v modelu
	public static final String MODULES = "modules";

	@Autowired
	private ModuleFacade moduleLogic;

	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;

	@Autowired
	private LoginFacade loginLogic;

	@RequestMapping(value = "/modules.do", method = RequestMethod.GET)
	public String onModules(Model m, HttpSession session) {
		Utils.setActivePageToModel(m, MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		// Pripojen do zaloznich dat?
		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";

		m.addAttribute(MODULES, moduleLogic.getModules());
		// An empty list command is bound to the list form, and the ids selected there come back to
		// the bulk handlers.
		m.addAttribute("moduleListCommand", new ModuleListCommand());

		return MODULES_NAME;
	}

	@RequestMapping(value = "/deleteModule.do", method = RequestMethod.GET)
	public String onDeleteModule(Model m, @RequestParam(value = "moduleId", required = true) Long moduleId,
			HttpSession session) {
		Utils.setActivePageToModel(m, MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		// Pripojen do zaloznich dat?
		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";

		moduleLogic.deleteModule(moduleId);

		return "redirect:/modules.do";
	}

	/**
	 * Smaze kolekci modulu.
	 * @param m
	 * @param moduleListCommand
	 * @param errors
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/modules.do", params = "action=delete", method = RequestMethod.GET)
	public String onDeleteModules(Model m, @ModelAttribute("moduleListCommand") ModuleListCommand moduleListCommand,
			Errors errors, HttpSession session) {
		// Reached for GET /modules.do only when action=delete is present, because the params
		// condition makes Spring prefer this mapping over onModules; the selected ids are bound
		// into moduleListCommand.
		Utils.setActivePageToModel(m, MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		// Pripojen do zaloznich dat?
		if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
			return "error/initialDatabase";
		}

		// No validator runs here, so Errors holds only binding failures, such as an id that is not
		// a number; the list is then shown again with a fresh, empty selection instead of acting
		// on partial input.
		if (errors.hasErrors()) {
			m.addAttribute(MODULES, moduleLogic.getModules());
			m.addAttribute("moduleListCommand", new ModuleListCommand());
			return MODULES_NAME;
		}

		// Each selected id is deleted with its own deleteModule call, in the order the ids were
		// bound.
		for (Long id : moduleListCommand.getSelectedModules()) {
			moduleLogic.deleteModule(id);
		}

		return "redirect:/modules.do";
	}

	@RequestMapping(value = "/activateModule.do", method = RequestMethod.GET)
	public String onActivateModule(Model m, @RequestParam(value = "moduleId", required = true) Long moduleId,
			HttpSession session) {
		Utils.setActivePageToModel(m, MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		// Pripojen do zaloznich dat?
		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";

		moduleLogic.activateModule(moduleId);

		return "redirect:/modules.do";
	}

	/**
	 * Aktivuje kolekci modulu.
	 * @param m
	 * @param moduleListCommand
	 * @param errors
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/modules.do", params = "action=activate", method = RequestMethod.GET)
	public String onActivateModules(Model m, @ModelAttribute("moduleListCommand") ModuleListCommand moduleListCommand,
			Errors errors, HttpSession session) {
		// Same flow as onDeleteModules, but for action=activate, calling activateModule for each
		// selected id.
		Utils.setActivePageToModel(m, MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		// Pripojen do zaloznich dat?
		if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
			return "error/initialDatabase";
		}

		if (errors.hasErrors()) {
			m.addAttribute(MODULES, moduleLogic.getModules());
			m.addAttribute("moduleListCommand", new ModuleListCommand());
			return MODULES_NAME;
		}

		for (Long id : moduleListCommand.getSelectedModules()) {
			moduleLogic.activateModule(id);
		}

		return "redirect:/modules.do";
	}
}
