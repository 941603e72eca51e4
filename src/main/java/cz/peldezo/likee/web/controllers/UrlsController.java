/*
 * Lists the URLs of a module and deletes or activates them, either one at a time by urlId or in
 * bulk. In bulk, /urls.do is called with a "delete" or "activate" parameter and binds a
 * UrlListCommand whose selected ids are processed in turn. Each handler marks the modules page
 * active, calls loginWhenEmptyUser and checks for the initial database first. Every action ends in
 * a redirect to /urls.do with a moduleId on the model, which Spring's default redirect handling
 * turns into the required request parameter.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.ModuleFacade;
import cz.peldezo.likee.business.facade.UrlFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Url;
import cz.peldezo.likee.web.commands.UrlListCommand;

import java.util.Iterator;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class UrlsController implements LoginSecuredAreaController {
    @Autowired
    private UrlFacade urlLogic;

    @Autowired
    private ModuleFacade moduleLogic;

    @Autowired
    private LikeeUtilsFacade likeeUtilsLogic;

    @Autowired
    private LoginFacade loginLogic;

    public static final String URLS_NAME = "urls";
    public static final String MODULE_NAME = "module";

    @RequestMapping(value = "/urls.do", method = RequestMethod.GET)
    public String onUrls(Model model, @RequestParam(value = "moduleId", required = true) Long moduleId,
                         HttpSession session) {
        Utils.setActivePageToModel(model, "modules");
        loginLogic.loginWhenEmptyUser(session, model);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        Module mod = moduleLogic.findModuleByPK(moduleId);
        model.addAttribute("urlListCommand", new UrlListCommand());
        model.addAttribute(MODULE_NAME, mod);
        model.addAttribute(URLS_NAME, urlLogic.getUrlsForModule(mod));
        // The list command carries the module id, so the bulk forms post it back along with the
        // selected ids.
        UrlListCommand command = new UrlListCommand(mod.getModuleId());
        model.addAttribute("urlListCommand", command);
        return URLS_NAME;
    }

    @RequestMapping(value = "/deleteUrl.do", method = RequestMethod.GET)
    public String onDeleteUrl(Model model, @RequestParam(value = "urlId", required = true) Long urlId,
                              HttpSession session) {
        Utils.setActivePageToModel(model, "modules");
        loginLogic.loginWhenEmptyUser(session, model);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return  "error/initialDatabase";
        }
        // The URL is loaded before deletion because its module id is needed for the redirect, and
        // it cannot be looked up after it is gone. An unknown urlId makes url null and throws
        // NullPointerException here.
        Url url = urlLogic.findUrlByPK(urlId);
        model.addAttribute("moduleId", url.getModule().getModuleId());
        urlLogic.deleteUrl(urlId);
        return "redirect:/urls.do";
    }

    /**
     * The "delete" parameter narrows this mapping, so Spring routes a /urls.do request carrying it
     * here rather than to onUrls.
     */
    @RequestMapping(value = "/urls.do", params = "delete", method = RequestMethod.GET)
    public String onDeleteUrls(Model model,
                               @ModelAttribute("urlListCommand") UrlListCommand urlListCommand,
                               Errors errors,
                               HttpSession session) {
        Utils.setActivePageToModel(model, "modules");
        loginLogic.loginWhenEmptyUser(session, model);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        // On binding errors the list is rendered again with a fresh, empty selection command
        // instead of redirecting.
        if (errors.hasErrors()) {
            Module module = moduleLogic.findModuleByPK(urlListCommand.getModuleId());
            model.addAttribute(MODULE_NAME, module);
            model.addAttribute(URLS_NAME, urlLogic.getUrlsForModule(module));
            model.addAttribute("urlListCommand", new UrlListCommand());
            return URLS_NAME;
        } else {
            // The module id is resolved before deleting, because setModuleId looks up the first
            // selected URL, which must still exist.
            setModuleId(urlListCommand, model);
            for (Long id : urlListCommand.getSelectedUrls()) {
                urlLogic.deleteUrl(id);
            }
            return "redirect:/urls.do";
        }
    }

    @RequestMapping(value = "/activateUrl.do", method = RequestMethod.GET)
    public String onActivateUrl(Model model, @RequestParam(value = "urlId", required = true) Long urlId,
                              HttpSession session) {
        Utils.setActivePageToModel(model, "modules");
        loginLogic.loginWhenEmptyUser(session, model);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return  "error/initialDatabase";
        }
        // Activation happens before the lookup. The URL still exists afterwards, so its module id
        // can be read for the redirect.
        urlLogic.activateUrl(urlId);
        model.addAttribute("moduleId", urlLogic.findUrlByPK(urlId).getModule().getModuleId());
        return "redirect:/urls.do";
    }

    @RequestMapping(value = "/urls.do", params = "activate", method = RequestMethod.GET)
    public String onActivateUrls(Model model,
                                 @ModelAttribute("urlListCommand") UrlListCommand urlListCommand,
                                 Errors errors,
                                 HttpSession session) {
        Utils.setActivePageToModel(model, "modules");
        loginLogic.loginWhenEmptyUser(session, model);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return  "error/initialDatabase";
        }
        if (errors.hasErrors()) {
            Module module = moduleLogic.findModuleByPK(urlListCommand.getModuleId());
            model.addAttribute(MODULE_NAME, module);
            model.addAttribute(URLS_NAME, urlLogic.getUrlsForModule(module));
            model.addAttribute("urlListCommand", new UrlListCommand());
            return URLS_NAME;
        } else {
            // Unlike the delete path, the order relative to the loop does not matter here, since
            // activation keeps the URLs in place.
            setModuleId(urlListCommand, model);
            for (Long id : urlListCommand.getSelectedUrls()) {
                urlLogic.activateUrl(id);
            }
            return "redirect:/urls.do";
        }
    }

    /**
     * Puts the command's module id on the model, then overwrites it with the module of the first
     * selected URL if any are selected. For example, with a command id of 5 and a first selected
     * URL in module 7, the redirect goes to module 7. With an empty selection, 5 is kept. "First"
     * follows the iteration order of the selected-ids collection.
     */
    private void setModuleId(UrlListCommand urlListCommand, Model model) {
        model.addAttribute("moduleId", urlListCommand.getModuleId());
        if (!urlListCommand.getSelectedUrls().isEmpty()) {
            Iterator<Long> iterator = urlListCommand.getSelectedUrls().iterator();
            Long id = iterator.next();
            Url url = urlLogic.findUrlByPK(id);
            model.addAttribute("moduleId", url.getModule().getModuleId());
        }
    }

}
