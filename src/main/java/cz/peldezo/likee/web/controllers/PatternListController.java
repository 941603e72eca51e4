/*
 * Serves the pattern list of one URL and the actions on it: showing the list, deleting or
 * activating one pattern by id, and deleting or activating a checked set submitted from the list
 * form. Each handler first marks the modules menu as active, tries to log in a user when the
 * session has none, and shows an error page when running on the initial database. The single and
 * bulk actions end with a redirect to patterns.do, with the owning URL's id placed in the model as
 * urlId so the browser returns to the same list that onPatterns shows.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.PatternFacade;
import cz.peldezo.likee.business.facade.UrlFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.Url;
import cz.peldezo.likee.web.commands.PatternListCommand;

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
public class PatternListController implements LoginSecuredAreaController {
    
    @Autowired
    private PatternFacade patternLogic;
    @Autowired
    private UrlFacade urlLogic;
    @Autowired
    private LikeeUtilsFacade likeeUtilsLogic;
    @Autowired
    private LoginFacade loginLogic;
    /**
     * Model keys under which the pattern list, its URL and its module are exposed to the patterns
     * view.
     */
    public static final String PATTERNS_NAME = "patterns";
    public static final String URL_NAME = "url";
    public static final String MODULE_NAME = "module";

    /**
     * Needs an existing urlId; the URL, its module and its patterns are loaded and put in the
     * model together with a command holding the URL and module ids.
     */
    @RequestMapping(value = "/patterns.do", method = RequestMethod.GET)
    public String onPatterns(Model m,
            @RequestParam(value = "urlId", required = true) Long urlId,
            HttpSession session) {
        Utils.setActivePageToModel(m, "modules");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        Url url = urlLogic.findUrlByPK(urlId);
        Module module = url.getModule();
        m.addAttribute("patternListCommand", new PatternListCommand());
        m.addAttribute(MODULE_NAME, module);
        m.addAttribute(URL_NAME, url);
        m.addAttribute(PATTERNS_NAME, patternLogic.getPatternsForUrl(url));
        // The command carries the URL and module ids so the bulk delete and activate forms submit
        // them back; it replaces the empty command stored under the same key a few lines above.
        PatternListCommand command = new PatternListCommand(url.getUrlId(),
                module.getModuleId());
        m.addAttribute("patternListCommand", command);
        return "patterns";
    }

    @RequestMapping(value = "/deletePattern.do", method = RequestMethod.GET)
    public String onDeletePattern(Model m,
            @RequestParam(value = "patternId", required = true) Long patternId,
            HttpSession session) {
        Utils.setActivePageToModel(m, "modules");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        // The pattern is read before it is deleted because its URL id is only reachable through
        // the pattern; after deletion there would be nothing to look it up from.
        Pattern pattern = patternLogic.findPatternByPK(patternId);
        if (pattern == null) {
            // no such pattern, so no URL to return to
            return "redirect:/modules.do";
        }
        // Put in the model so the redirect to patterns.do can carry it as the urlId parameter that
        // onPatterns requires.
        m.addAttribute("urlId", pattern.getUrl().getUrlId());
        patternLogic.deletePattern(patternId);
        return "redirect:/patterns.do";
    }

    /**
     * The params condition makes this mapping handle a submit of the list form with its delete
     * button, while plain requests to the same /patterns.do path go to onPatterns.
     */
    @RequestMapping(value = "/patterns.do", params = {"delete"}, method = RequestMethod.GET)
    public String onDeletePatterns(Model m,
            @ModelAttribute("patternListCommand") PatternListCommand patternListCommand,
            Errors errors, HttpSession session) {
        Utils.setActivePageToModel(m, "modules");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        // Binding errors, such as a non-numeric id, re-render the list for the command's URL with
        // a fresh empty command instead of deleting anything.
        if (errors.hasErrors()) {
            Url url = urlLogic.findUrlByPK(patternListCommand.getUrlId());
            m.addAttribute(URL_NAME, url);
            m.addAttribute(PATTERNS_NAME, patternLogic.getPatternsForUrl(url));
            m.addAttribute("patternListCommand", new PatternListCommand());
            return "patterns";
        } else {
            // Must run before the loop: it looks up the first selected pattern to find its URL,
            // and once that pattern is deleted the lookup would fail and only the command's urlId
            // would remain.
            setUrlId(patternListCommand, m);
            for (Long id : patternListCommand.getSelectedPatterns()) {
                patternLogic.deletePattern(id);
            }
            return "redirect:/patterns.do";
        }
    }

    @RequestMapping(value = "/activatePattern.do", method = RequestMethod.GET)
    public String onActivatePattern(Model m,
                                    @RequestParam(value = "patternId", required = true) Long patternId,
                                    HttpSession session) {
        Utils.setActivePageToModel(m, "modules");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        // Activation is requested before the lookup, so an unknown id is still passed to
        // activatePattern and only then leads to the redirect to the module list.
        patternLogic.activatePattern(patternId);
        Pattern pattern = patternLogic.findPatternByPK(patternId);
        if (pattern == null) {
            // no such pattern, so no URL to return to
            return "redirect:/modules.do";
        }
        m.addAttribute("urlId", pattern.getUrl().getUrlId());
        return "redirect:/patterns.do";
    }

    /**
     * Selected by the activate parameter in the same way onDeletePatterns is selected by delete.
     */
    @RequestMapping(value = "/patterns.do", params = {"activate"}, method = RequestMethod.GET)
    public String onActivatePatterns(Model m,
            @ModelAttribute("patternListCommand") PatternListCommand patternListCommand,
            Errors errors, HttpSession session) {
        Utils.setActivePageToModel(m, "modules");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        if (errors.hasErrors()) {
            Url url = urlLogic.findUrlByPK(patternListCommand.getUrlId());
            m.addAttribute(URL_NAME, url);
            m.addAttribute(PATTERNS_NAME, patternLogic.getPatternsForUrl(url));
            m.addAttribute("patternListCommand", new PatternListCommand());
            return "patterns";
        } else {
            // Resolved before the loop, in the same order as for bulk deletion.
            setUrlId(patternListCommand, m);
            for (Long id : patternListCommand.getSelectedPatterns()) {
                patternLogic.activatePattern(id);
            }
            return "redirect:/patterns.do";
        }
    }

    /**
     * Chooses the urlId for the redirect: the command's urlId by default, replaced by the URL of
     * the first selected pattern when that pattern exists. For example, with urlId 5 in the
     * command and a selection whose first id is 12, where pattern 12 belongs to URL 7, the model
     * ends up with urlId 7; with an empty selection it stays 5.
     */
    private void setUrlId(PatternListCommand patternListCommand, Model m) {
        m.addAttribute("urlId", patternListCommand.getUrlId());
        if (!patternListCommand.getSelectedPatterns().isEmpty()) {
            Iterator<Long> iterator = patternListCommand.getSelectedPatterns().iterator();
            // Only the first id the iterator returns is examined.
            Long id = iterator.next();
            Pattern pattern = patternLogic.findPatternByPK(id);
            if (pattern != null) {
                m.addAttribute("urlId", pattern.getUrl().getUrlId());
            }
        }
    }
}
