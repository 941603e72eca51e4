/*
 * Shows and saves the login username and password in the configuration section. The GET handler
 * fills the config, start/stop and user-details commands for the "changeUserDetails" view. The
 * POST handler refuses changes in demo mode. Otherwise it validates the form, hashes the password,
 * stores the username and hash, replaces the session's "controllerUser" LoginCommand with the new
 * credentials, sets a "configSubmited" session flag and redirects back to the GET, so a browser
 * refresh does not resubmit.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.facade.PasswordCalculatorFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.web.commands.LoginCommand;
import cz.peldezo.likee.web.commands.UserDetailsCommand;
import cz.peldezo.likee.web.validation.UserDetailsValidator;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class UserDetailsController implements LoginSecuredAreaController {

    public static final String USER_DETAILS = "userDetails";

    @Autowired
    private ConfigFacade configLogic;

    @Autowired
    private UserDetailsValidator userDetailsValidator;

    @Autowired
    private PasswordCalculatorFacade passwordCalculatorLogic;

    @Autowired
    private LikeeUtilsFacade likeeUtilsLogic;

    @Autowired
    private LoginFacade loginLogic;

    @RequestMapping(value = "/changeUserDetails.do", method = RequestMethod.GET)
    public String onChangeUserDetails(Model model, HttpSession session) {
        Utils.setActivePageToModel(model, "config");
        Utils.setActiveSubPageToModel(model, USER_DETAILS);
        loginLogic.loginWhenEmptyUser(session, model);

        // Called before the initial-database check, so it runs even when the error view is
        // returned.
        ConfigController.isConfigOkSubmited(session, model);
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return  "error/initialDatabase";
        }
        model.addAttribute("configCommand", ConfigController.newConfigCmd(configLogic));
        model.addAttribute("startStopCommand", StartStopController.newStartStopCmd(configLogic,  UserDetailsController.class.getName()));
        model.addAttribute("userDetailsCommand", newUserDetailsCmd(configLogic));
        model.addAttribute("demo", configLogic.getDemo());
        return "changeUserDetails";
    }

    @RequestMapping(value = "/changeUserDetails.do", method = RequestMethod.POST)
    public String onChangeUserDetailsSubmit(Model model,
                                           @ModelAttribute("userDetailsCommand") UserDetailsCommand userDetailsCommand,
                                           Errors errors, HttpSession session) {
        Utils.setActivePageToModel(model, "config");
        Utils.setActiveSubPageToModel(model, USER_DETAILS);
        loginLogic.loginWhenEmptyUser(session, model);

        // Demo mode is the exact string "true". Any other value, including null, allows the
        // change.
        String isDemo = configLogic.getDemo();
        if ("true".equals(isDemo)) {
            return "redirect:/changeUserDetails.do";
        }
        userDetailsValidator.validate(userDetailsCommand, errors);
        // On errors the view is rendered without adding userDetailsCommand here; the bound,
        // submitted command is what the form shows, together with the errors.
        if (errors.hasErrors()) {
            model.addAttribute("configCommand", ConfigController.newConfigCmd(configLogic));
            model.addAttribute("startStopCommand", StartStopController.newStartStopCmd(configLogic,  UserDetailsController.class.getName()));
            model.addAttribute("demo", isDemo);
            return "changeUserDetails";
        } else {
            // The hash is computed once and used both for the stored property and for the
            // session's login command, so the two stay equal.
            String hashPsw = passwordCalculatorLogic.calculatePassword(userDetailsCommand.getPassword());
            configLogic.setPropertyUsername(userDetailsCommand.getUsername());
            configLogic.setPropertyPassword(hashPsw);

            // The old login object is replaced so the current session holds the new username and
            // hashed password instead of the old ones.
            session.removeAttribute("controllerUser");
            LoginCommand loginCommand = new LoginCommand();
            loginCommand.setUsername(userDetailsCommand.getUsername());
            loginCommand.setPassword(hashPsw);
            session.setAttribute("controllerUser", loginCommand);

            // The flag survives the redirect in the session, unlike model attributes, so the next
            // GET can see that a save happened.
            session.setAttribute("configSubmited", true);
            return "redirect:/changeUserDetails.do";
        }
    }

    /**
     * The password field is filled with the stored property value, which the POST path saves as a
     * hash, not as the plain password.
     */
    public static UserDetailsCommand newUserDetailsCmd(ConfigFacade configLogic) {
        UserDetailsCommand commandUserDetails = new UserDetailsCommand();
        commandUserDetails.setUsername(configLogic.getPropertyUsername());
        commandUserDetails.setPassword(configLogic.getPropertyPassword());
        return commandUserDetails;
    }
}
