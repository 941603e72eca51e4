/*
 * Shows and processes the form for creating or editing a single reporter. The GET handlers place a
 * ReporterCommand in the model, built empty with "new" or from a stored reporter with "update",
 * and render the reporter view. The POST handlers validate the bound command with
 * ReporterValidator, re-render the form on errors, otherwise copy the name, mobile, email, call
 * flag, enabled flag and order into a Reporter, pass it to updateReporter and redirect to the
 * reporter list. Every handler marks the reporters menu active and tries to log in a user when the
 * session has none.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.web.commands.ReporterCommand;
import cz.peldezo.likee.web.validation.ReporterValidator;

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
public class ReporterController implements LoginSecuredAreaController {

    @Autowired
    private ReporterFacade reporterLogic;
    @Autowired
    private ReporterValidator reporterValidator;
    @Autowired
    private LikeeUtilsFacade likeeUtilsLogic;
    @Autowired
    private LoginFacade loginLogic;

    /**
     * Zobrazi formular k vytvoreni noveho reportera.
     */
    @RequestMapping(value = "/newReporter.do", method = RequestMethod.GET)
    public String onNewReporter(Model m, HttpSession session) {
        Utils.setActivePageToModel(m, "reporters");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }

        // Built with "new" here and with "update" in onUpdateReporter; both forms render the same
        // reporter view.
        ReporterCommand command = new ReporterCommand("new");
        m.addAttribute("reporterCommand", command);
        return "reporter";
    }

    /**
     * Submit formulare z metody onNewReporter.
     */
    @RequestMapping(value = "/newReporter.do", method = RequestMethod.POST)
    public String onNewReporterSubmit(Model m,
            @ModelAttribute("reporterCommand") ReporterCommand reporterCommand,
            Errors errors, HttpSession session) {
        Utils.setActivePageToModel(m, "reporters");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);

        // Validation runs on the already bound command; with errors the same view is returned and
        // Spring keeps the command and its errors in the model, so the form shows the values the
        // user entered.
        reporterValidator.validate(reporterCommand, errors);
        if (errors.hasErrors()) {
            return "reporter";
        }
        // A fresh entity without a stored counterpart is filled from the form and handed to
        // updateReporter, the same facade call used for edits.
        Reporter reporter = new Reporter();
        reporter.setName(reporterCommand.getName());
        reporter.setMobile(reporterCommand.getMobile());
        reporter.setEmail(reporterCommand.getEmail());
        reporter.setEnabledCall(reporterCommand.getEnabledCall());
        reporter.setEnabled(reporterCommand.getEnabled());
        reporter.setOrder(reporterCommand.getOrder());
        reporterLogic.updateReporter(reporter);
        m.addAttribute("reporterCommand", reporterCommand);
        return "redirect:/reporters.do";
    }

    /**
     * Zobrazi formular k uprave existujiciho reportera.
     *
     * @param reporterId
     */
    @RequestMapping(value = "/updateReporter.do", method = RequestMethod.GET)
    public String onUpdateReporter(Model m,
            @RequestParam(value = "reporterId", required = true) Long reporterId, HttpSession session) {
        Utils.setActivePageToModel(m, "reporters");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }

        // An unknown reporterId sends the user back to the list instead of showing an empty form.
        Reporter reporter = reporterLogic.findReporterByPK(reporterId);
        if (reporter == null) {
            return "redirect:/reporters.do";
        }

        // The command is filled from the stored reporter so the form opens with its current
        // values.
        ReporterCommand command = new ReporterCommand(reporter, "update");
        m.addAttribute("reporterCommand", command);
        return "reporter";
    }

    /**
     * Submit formulare z metody onUpdateReporter.
     */
    @RequestMapping(value = "/updateReporter.do", method = RequestMethod.POST)
    public String onUpdateReporterSubmit(Model m,
            @ModelAttribute("reporterCommand") ReporterCommand reporterCommand,
            Errors errors, HttpSession session) {
        Utils.setActivePageToModel(m, "reporters");
        // pokud je session prazdna, pokusit se autentizovat uzivatele.
        loginLogic.loginWhenEmptyUser(session, m);
        reporterValidator.validate(reporterCommand, errors);
        if (errors.hasErrors()) {
            return "reporter";
        }
        // The stored reporter is reloaded by the id the form submitted and only the six form
        // fields are overwritten, so the entity's other properties keep their stored values.
        Reporter reporter = reporterLogic.findReporterByPK(reporterCommand.getReporterId());
        // An id that no longer matches a reporter ends on the list without saving anything.
        if (reporter == null) {
            return "redirect:/reporters.do";
        }
        reporter.setName(reporterCommand.getName());
        reporter.setMobile(reporterCommand.getMobile());
        reporter.setEmail(reporterCommand.getEmail());
        reporter.setEnabledCall(reporterCommand.getEnabledCall());
        reporter.setEnabled(reporterCommand.getEnabled());
        reporter.setOrder(reporterCommand.getOrder());

        reporterLogic.updateReporter(reporter);
        return "redirect:/reporters.do";
    }
}
