/*
 * Toggles the application's enabled property and sends the user back to the page that showed the
 * start-stop icon. The static newStartStopCmd builds the command such pages use to render that
 * icon with the current state and the name of the caller, which comes back on submit as
 * jspCalling.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.web.commands.StartStopCommand;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
public class StartStopController implements LoginSecuredAreaController {

    @Autowired
    private ConfigFacade configLogic;
    private static final String COMMAND_NAME = "startStopCommand";

    @RequestMapping(value = "/startStop.do", method = RequestMethod.POST)
    public String onStartStopSubmit(Model m, @ModelAttribute(COMMAND_NAME) StartStopCommand startStopCommand) {
        // Read and written as two separate calls, so the stored value becomes the negation of the
        // value read here.
        Boolean enabled = configLogic.getPropertyEnabled();
        // a provest "invertovani" stavu aplikace
        configLogic.setPropertyEnabled(!enabled);
        String jspCalling = startStopCommand.getJspCalling();
        // jspCalling holds the class name of the calling controller: the two AT command
        // controllers lead back to gsmModem.do, the user details controller to
        // changeUserDetails.do, and any other value, including null, to updateConfig.do.
        if (AtCommandController.class.getName().equals(jspCalling)
                || AtCommandsController.class.getName().equals(jspCalling)) {
            return "redirect:/gsmModem.do";
        } else if (UserDetailsController.class.getName().equals(jspCalling)) {
            return "redirect:/changeUserDetails.do";
        } else {
            return "redirect:/updateConfig.do";
        }
    }

    /**
     * Vytvori novy command objekt pro start-stop znacku.
     * @param jspCalling jmena controlleru nebo JSP stranky, ktera tuto
     * metodu vola
     * @return vraci naplneny objekt StartStopCommand potrebny pro zobrazeni
     * start-stop ikonky
     */
    public static StartStopCommand newStartStopCmd(ConfigFacade configLogic, String jspCalling) {
        StartStopCommand commandStartStop = new StartStopCommand();
        // The icon reflects the enabled property as read at the moment the command is built.
        commandStartStop.setEnabled(configLogic.getPropertyEnabled());
        commandStartStop.setJspCalling(jspCalling);
        return commandStartStop;
    }
}
