/*
 * Shows and saves the form for one pattern that belongs to a URL. Each handler marks the modules
 * page active and calls loginWhenEmptyUser. Whenever the form view is returned, the model holds
 * the command plus the URL and its module under url and module. A new pattern is built from the
 * command with createPattern and saved with the URL id taken from the form. An edit loads the
 * stored pattern, applies the form values with updatePattern and saves it against the URL the
 * pattern already has. On success both redirect to the pattern list with urlId in the model.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.UrlNotFoundException;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.PatternFacade;
import cz.peldezo.likee.business.facade.UrlFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.Url;
import cz.peldezo.likee.web.commands.PatternCommand;
import cz.peldezo.likee.web.validation.PatternValidator;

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
 * Zobrazeni patternu a jeho vytvoreni.
 */
@Controller
public class PatternController implements LoginSecuredAreaController {

	@Autowired
	private UrlFacade urlLogic;

	@Autowired
	private PatternFacade patternLogic;

	@Autowired
	private PatternValidator patternValidator;

	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;

	@Autowired
	private LoginFacade loginLogic;

	/**
	 * Model keys for the URL and its module that are shown on the pattern form.
	 */
	public static final String URL_NAME = "url";

	public static final String MODULE_NAME = "module";

	@RequestMapping(value = "/newPattern.do", method = RequestMethod.GET)
	public String onNewPattern(Model m, @RequestParam(value = "urlId", required = true) Long urlId,
			HttpSession session) {

		Utils.setActivePageToModel(m, ModulesController.MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";

		// Vytvorim command pro novy pattern
		PatternCommand command = new PatternCommand("new");
		// The URL id is carried in the command so the POST knows which URL the new pattern belongs
		// to.
		command.setUrlId(urlId);

		// Nactu url
		Url url = urlLogic.findUrlByPK(urlId);

		// Nactu modul
		Module module = url.getModule();

		m.addAttribute("patternCommand", command);
		m.addAttribute(URL_NAME, url);
		m.addAttribute(MODULE_NAME, module);

		return "pattern";
	}

	@RequestMapping(value = "/newPattern.do", method = RequestMethod.POST)
	public String onNewPatternSubmit(Model m, @ModelAttribute("patternCommand") PatternCommand patternCommand,
			Errors errors, HttpSession session) {
		Utils.setActivePageToModel(m, ModulesController.MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		// Spustim validator
		patternValidator.validate(patternCommand, errors);

		// Nastaveni VITAL
		if (patternCommand.getVital() == null) {
			// An unchecked checkbox sends no value, which leaves vital null. It is set to 0 after
			// validation, so the validator still sees null, and before the error branch, so a
			// re-rendered form shows 0.
			patternCommand.setVital(0);
		}

		// On errors the URL and module are looked up again from the posted urlId, since the POST
		// model does not hold what the GET added.
		if (errors.hasErrors()) {
			// Nactu url
			Url url = urlLogic.findUrlByPK(patternCommand.getUrlId());

			// Nactu modul
			Module module = url.getModule();

			m.addAttribute("patternCommand", patternCommand);
			m.addAttribute(URL_NAME, url);
			m.addAttribute(MODULE_NAME, module);
			return "pattern";
		}

		// Vytvoreni a update
		Pattern pattern = patternCommand.createPattern();

		try {
			// The URL id from the form decides which URL the new pattern is attached to.
			patternLogic.updatePattern(pattern, patternCommand.getUrlId());
		} catch (UrlNotFoundException cnfe) {
			// no such URL, so no list of its patterns to return to
			return "redirect:/modules.do";
		}

		// With Spring's default redirect handling, a simple model attribute like this Long is
		// appended to the redirect URL, so the pattern list opens for the same URL; for example,
		// urlId 5 gives /patterns.do?urlId=5.
		m.addAttribute("urlId", patternCommand.getUrlId());

		return "redirect:/patterns.do";
	}

	@RequestMapping(value = "/updatePattern.do", method = RequestMethod.GET)
	public String onUpdatePattern(Model m, @RequestParam(value = "patternId", required = true) Long patternId,
			HttpSession session) {
		Utils.setActivePageToModel(m, ModulesController.MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
			return "error/initialDatabase";
		}

		Pattern pattern = patternLogic.findPatternByPK(patternId);

		// An unknown pattern id returns the user to the module list instead of showing an empty
		// form.
		if (pattern == null) {
			return "redirect:/modules.do";
		}

		// Vytvorim command a naplnim
		PatternCommand command = new PatternCommand(pattern, "update");
		// For edits, the URL and module come from the stored pattern, not from a request
		// parameter.
		Url url = pattern.getUrl();
		Module module = url.getModule();

		m.addAttribute("patternCommand", command);
		m.addAttribute(URL_NAME, url);
		m.addAttribute(MODULE_NAME, module);

		return "pattern";
	}

	@RequestMapping(value = "/updatePattern.do", method = RequestMethod.POST)
	public String onUpdatePatternSubmit(Model m, @ModelAttribute("patternCommand") PatternCommand patternCommand,
			Errors errors, HttpSession session) {
		Utils.setActivePageToModel(m, ModulesController.MODULES_NAME);

		loginLogic.loginWhenEmptyUser(session, m);

		// Spustim validator
		patternValidator.validate(patternCommand, errors);

		// Nastaveni VITAL, kdyz neni zaskrtnuto, nastavi se na 0
		if (patternCommand.getVital() == null) {
			patternCommand.setVital(0);
		}

		if (errors.hasErrors()) {
			// Nactu url
			Url url = urlLogic.findUrlByPK(patternCommand.getUrlId());

			// Nactu modul
			Module module = url.getModule();

			m.addAttribute("patternCommand", patternCommand);
			m.addAttribute(URL_NAME, url);
			m.addAttribute(MODULE_NAME, module);
			return "pattern";
		}

		// Nactu pattern
		Pattern pattern = patternLogic.findPatternByPK(patternCommand.getPatternId());

		if (pattern == null) {
			return "redirect:/modules.do";
		}

		// The form values are applied to the loaded pattern, and the save below uses the URL id
		// read from that pattern, not the one from the form.
		patternCommand.updatePattern(pattern);

		try {
			patternLogic.updatePattern(pattern, pattern.getUrl().getUrlId());
		} catch (UrlNotFoundException cnfe) {
			return "redirect:/patterns.do";
		}

		m.addAttribute("urlId", pattern.getUrl().getUrlId());

		return "redirect:/patterns.do";
	}
}
