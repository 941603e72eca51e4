/*
 * Creates and edits single URLs of a module. The GET handlers prepare a UrlCommand and the module
 * for the "url" form view. The POST handlers validate the command, save it through the URL facade
 * and redirect to /urls.do. Every handler first marks the modules page active and calls
 * loginWhenEmptyUser, and only the GET handlers stop with the initial-database error view. A
 * moduleId put on the model before a redirect is, under Spring's default redirect handling,
 * appended as a request parameter, which the required moduleId of /urls.do relies on.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.ModuleNotFoundException;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.ModuleFacade;
import cz.peldezo.likee.business.facade.UrlFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Url;
import cz.peldezo.likee.web.commands.UrlCommand;
import cz.peldezo.likee.web.validation.UrlValidator;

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
 * The UrlController handles requests to add and update urls of a module.
 *
 */
@Controller
public class UrlController implements LoginSecuredAreaController {
    /**
     * Model key under which the owning module is exposed to the form view.
     */
    private static String MODULE_NAME = "module";

    @Autowired
    private ModuleFacade moduleLogic;

    @Autowired
    private UrlFacade urlLogic;

    @Autowired
    private UrlValidator urlValidator;

    @Autowired
    private LikeeUtilsFacade likeeUtilsLogic;

    @Autowired
    private LoginFacade loginLogic;

    @RequestMapping(value = "/newUrl.do", method = RequestMethod.GET)
    public String onNewUrl(Model model, @RequestParam(value = "moduleId", required = true) Long moduleId,
                           HttpSession session) {
        Utils.setActivePageToModel(model, "modules");
        loginLogic.loginWhenEmptyUser(session, model);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return  "error/initialDatabase";
        }
        // The command is created in "new" mode and bound to the module from the request, so the
        // POST can attach the URL to that module.
        UrlCommand command = new UrlCommand("new");
        command.setModuleId(moduleId);
        Module module = moduleLogic.findModuleByPK(command.getModuleId());
        model.addAttribute("urlCommand", command);
        model.addAttribute(MODULE_NAME, module);
        return "url";
    }

    @RequestMapping(value = "/newUrl.do", method = RequestMethod.POST)
    public String onNewUrlSubmit(Model model, @ModelAttribute("urlCommand") UrlCommand urlCommand, Errors errors,
                                 HttpSession session) {
        Utils.setActivePageToModel(model, "modules");
        loginLogic.loginWhenEmptyUser(session, model);
        // On validation errors the form is shown again with the submitted command and the module
        // reloaded by its id, so the user's input is kept.
        urlValidator.validate(urlCommand, errors);
        if (errors.hasErrors()) {
            Module module = moduleLogic.findModuleByPK(urlCommand.getModuleId());
            model.addAttribute("urlCommand", urlCommand);
            model.addAttribute(MODULE_NAME, module);
            return "url";
        } else {
            // createUrl builds a fresh entity from the command. If the module is missing, the
            // redirect carries no moduleId.
            Url url = urlCommand.createUrl();
            try {
                urlLogic.updateUrl(url, urlCommand.getModuleId());
            } catch (ModuleNotFoundException cnfe) {
                return "redirect:/urls.do";
            }
            // This attribute becomes the moduleId parameter of the redirect, returning the user to
            // the list of the module just edited.
            model.addAttribute("moduleId", urlCommand.getModuleId());
            return "redirect:/urls.do";
        }
    }

    @RequestMapping(value = "/updateUrl.do", method = RequestMethod.GET)
    public String onUpdateUrl(Model model, @RequestParam(value = "urlId", required = true) Long urlId,
                              HttpSession session) {
        Utils.setActivePageToModel(model, "modules");
        loginLogic.loginWhenEmptyUser(session, model);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return  "error/initialDatabase";
        }
        // An unknown urlId sends the user to the list instead of showing an empty form.
        Url url = urlLogic.findUrlByPK(urlId);
        if (url == null) {
            return  "redirect:/urls.do";
        }
        // The command is prefilled from the stored URL in "update" mode, and the module id is read
        // from it.
        UrlCommand command = new UrlCommand(url, "update");
        Module module = moduleLogic.findModuleByPK(command.getModuleId());
        model.addAttribute("urlCommand", command);
        model.addAttribute(MODULE_NAME, module);
        return "url";
    }

    @RequestMapping(value = "/updateUrl.do", method = RequestMethod.POST)
    public String onUpdateUrlSubmit(Model model, @ModelAttribute("urlCommand") UrlCommand urlCommand, Errors errors,
                                    HttpSession session) {
        Utils.setActivePageToModel(model, "modules");
        loginLogic.loginWhenEmptyUser(session, model);
        urlValidator.validate(urlCommand, errors);
        if (errors.hasErrors()) {
            Module module = moduleLogic.findModuleByPK(urlCommand.getModuleId());
            model.addAttribute("urlCommand", urlCommand);
            model.addAttribute(MODULE_NAME, module);
            return "url";
        } else {
            // The stored entity is reloaded and the command's values are copied onto it, instead
            // of building a new entity as the create path does.
            Url url = urlLogic.findUrlByPK(urlCommand.getUrlId());
            if (url == null) {
                return "redirect:/urls.do";
            }
            urlCommand.updateUrl(url);
            try {
                // The module id comes from the stored URL, not from the submitted command, so a
                // tampered moduleId field cannot move the URL to another module.
                urlLogic.updateUrl(url, url.getModule().getModuleId());
            } catch (ModuleNotFoundException cnfe) {
                return "redirect:/urls.do";
            }
            model.addAttribute("moduleId", url.getModule().getModuleId());
            return "redirect:/urls.do";
        }
    }

}
