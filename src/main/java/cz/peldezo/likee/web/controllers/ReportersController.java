/*
 * Lists all reporters and handles deleting or activating one reporter by id. Each handler marks
 * the reporters menu active, tries to log in a user when the session has none, and shows an error
 * page when the application runs on the initial database. The two actions then redirect to
 * reporters.do, so the list is rebuilt by onReporters with the change applied.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.web.commands.ReporterListCommand;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Kontroler zobrazujici seznam reporteru uzivateli.
 */
@Controller
public class ReportersController implements LoginSecuredAreaController {

    /**
     * Model key for the reporter list; REPORTERS below holds the same string.
     */
    public static final String REPORTERS_NAME = "reporters";
    public static final String REPORTERS = "reporters";
    @Autowired
    private ReporterFacade reporterLogic;
    
    @Autowired
    private LikeeUtilsFacade likeeUtilsLogic;
    @Autowired
    private LoginFacade loginLogic;

    @RequestMapping(value = "/reporters.do", method = RequestMethod.GET)
    public String onReporters(Model m, HttpSession session) {
        Utils.setActivePageToModel(m, "reporters");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        // The empty ReporterListCommand backs the list form in the reporters view.
        m.addAttribute(REPORTERS_NAME, reporterLogic.getReporters());
        m.addAttribute("reporterListCommand", new ReporterListCommand());
        return "reporters";
    }

    @RequestMapping(value = "/deleteReporter.do", method = RequestMethod.GET)
    public String onDeleteReporter(Model m,
            @RequestParam(value = "reporterId", required = true) Long reporterId,
            HttpSession session) {
        Utils.setActivePageToModel(m, "reporters");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        // The id is passed straight to the facade and the list is reloaded afterwards through the
        // redirect.
        reporterLogic.deleteReporter(reporterId);
        return "redirect:/reporters.do";
    }

    @RequestMapping(value = "/activateReporter.do", method = RequestMethod.GET)
    public String onActivateReporter(Model m,
            @RequestParam(value = "reporterId", required = true) Long reporterId,
            HttpSession session) {
        Utils.setActivePageToModel(m, "reporters");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        reporterLogic.activateReporter(reporterId);
        return "redirect:/reporters.do";
    }
}
