/*
 * Creates and edits modules through a single module form. Each GET builds a ModuleCommand, either
 * empty or filled from a stored module, and puts it into the model with the full reporter list the
 * form offers. Each POST validates the command. On errors it re-renders the form with the reporter
 * list and with the selected reporter ids turned back into Reporter objects. Otherwise it copies
 * name, enabled flag, order and selected reporters into a new or loaded Module, saves it through
 * updateModule and redirects to the module list. Every handler marks the modules page active and
 * calls loginWhenEmptyUser before anything else.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.ModuleFacade;
import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.web.commands.ModuleCommand;
import cz.peldezo.likee.web.validation.ModuleValidator;

import java.util.ArrayList;
import java.util.List;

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
 * Aktualizace modulu.
 */
@Controller
public class ModuleController implements LoginSecuredAreaController {

	@Autowired
	private ModuleFacade moduleLogic;

	@Autowired
	private ReporterFacade reporterLogic;

	@Autowired
	private ModuleValidator moduleValidator;

	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;

	@Autowired
	private LoginFacade loginLogic;

	/**
	 * Model key under which the handlers put the full reporter list for the form.
	 */
	private static String REPORTERS = "reporters";

	/**
	 * Zalozeni noveho modulu.
	 * @param m
	 * @return
	 */
	@RequestMapping(value = "/newModule.do", method = RequestMethod.GET)
	public String onNewModule(Model m, HttpSession session) {
		Utils.setActivePageToModel(m, ModulesController.MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";

		ModuleCommand command = new ModuleCommand("new");

		// Napeti reportru
		m.addAttribute(REPORTERS, reporterLogic.getReporters());

		m.addAttribute("moduleCommand", command);
		return "module";
	}

	/**
	 * Zalozeni noveho modulu.
	 * @param errors
	 * @return
	 */
	@RequestMapping(value = "/newModule.do", method = RequestMethod.POST)
	public String onNewModuleSubmit(Model m, @ModelAttribute("moduleCommand") ModuleCommand moduleCommand,
			Errors errors, HttpSession session) {
		Utils.setActivePageToModel(m, ModulesController.MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		// Spustim validator
		moduleValidator.validate(moduleCommand, errors);

		// The POST model does not carry what the GET added, so the reporter list must be added
		// again or the re-rendered form would lack it.
		if (errors.hasErrors()) {
			// Napeti reportru
			m.addAttribute(REPORTERS, reporterLogic.getReporters());

			// Přenastavím reportery
			if (moduleCommand.getReport() != null) {
				// Turns the posted reporter ids back into Reporter objects so the re-rendered form
				// shows the same selection; this is skipped when getReport() is null.
				moduleCommand.setReporters(this.listOfReporters(moduleCommand.getReport()));
			}

			m.addAttribute("moduleCommand", moduleCommand);
			return "module";
		}

		// Vytvoreni a update
		Module module = new Module();

		// Nastaveni properties
		module.setName(moduleCommand.getName());
		module.setEnabled(moduleCommand.getEnabled());
		module.setOrder(moduleCommand.getOrder());

		// Reportry
		List<Long> selected = moduleCommand.getReport();
		// New and existing modules both go through updateModule; here the Module is freshly built,
		// with its reporters looked up from the posted ids.
		module.setReporters(this.listOfReporters(selected));

		moduleLogic.updateModule(module);

		m.addAttribute("moduleCommand", moduleCommand);
		return "redirect:/modules.do";
	}

	/**
	 * Aktualizace modulu.
	 * @param m
	 * @param moduleId
	 * @return
	 */
	@RequestMapping(value = "/updateModule.do", method = RequestMethod.GET)
	public String onUpdateModule(Model m, @RequestParam(value = "moduleId", required = true) Long moduleId,
			HttpSession session) {
		Utils.setActivePageToModel(m, ModulesController.MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";

		// An unknown id sends the user back to the module list instead of showing an empty form.
		Module upModule = moduleLogic.findModuleByPK(moduleId);

		if (upModule == null) {
			return "redirect:/modules.do";
		}

		ModuleCommand command = new ModuleCommand(upModule, "update");

		// Napeti reportru
		m.addAttribute(REPORTERS, reporterLogic.getReporters());

		m.addAttribute("moduleCommand", command);

		return "module";
	}

	/**
	 * Ulozeni zmen modulu.
	 * @param m
	 * @param moduleCommand
	 * @param errors
	 * @param session
	 * @return
	 */
	@RequestMapping(value = "/updateModule.do", method = RequestMethod.POST)
	public String onUpdateModuleSubmit(Model m, @ModelAttribute("moduleCommand") ModuleCommand moduleCommand,
			Errors errors, HttpSession session) {
		Utils.setActivePageToModel(m, ModulesController.MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		// Spustim validator
		moduleValidator.validate(moduleCommand, errors);

		if (errors.hasErrors()) {
			// Napeti reportru
			m.addAttribute(REPORTERS, reporterLogic.getReporters());

			// Přenastavím reportery
			if (moduleCommand.getReport() != null) {
				moduleCommand.setReporters(this.listOfReporters(moduleCommand.getReport()));
			}
			
			m.addAttribute("moduleCommand", moduleCommand);
			return "module";
		}

		// Nactu modul
		Module upModule = moduleLogic.findModuleByPK(moduleCommand.getModuleId());

		// The module may have been deleted since the form was shown; in that case nothing is saved
		// and the list is shown.
		if (upModule == null) {
			return "redirect:/modules.do";
		}

		// Nastaveni properties
		upModule.setName(moduleCommand.getName());
		upModule.setEnabled(moduleCommand.getEnabled());
		upModule.setOrder(moduleCommand.getOrder());

		// Reportry
		List<Long> selected = moduleCommand.getReport();
		// The reporter list is replaced as a whole by the posted selection, in the posted order.
		upModule.setReporters(this.listOfReporters(selected));

		moduleLogic.updateModule(upModule);

		return "redirect:/modules.do";
	}

	// Naplni reportry
	private List<Reporter> listOfReporters(List<Long> selected) {
		// Maps ids to reporters one by one via findReporterByPK, keeping the order and any
		// duplicates: ids [3, 7] give a two-element list with the reporter for 3 followed by the
		// one for 7, and an empty id list gives an empty list.
		int size = selected.size();

		List<Reporter> list = new ArrayList<Reporter>();

		for (int i = 0; i < size; i++) {
			Long id = selected.get(i);
			Reporter reporter = reporterLogic.findReporterByPK(id);
			list.add(reporter);
		}

		return list;
	}
}
