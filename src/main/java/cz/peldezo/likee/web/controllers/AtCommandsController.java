/*
 * Shows and saves the GSM modem settings and lists the AT commands. The GET handler builds a
 * GsmModemCommand from four stored properties and adds the command list, a start/stop command, a
 * serial-port availability flag and the demo flag. The POST handler validates the form and
 * redisplays the page on errors. Otherwise it saves the settings unless in demo mode, sets a
 * session flag, and redirects either to the modem restart or back to this page. A restart is
 * chosen only when the IP address or COM port changed.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.AtCommandFacade;
import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.web.commands.GsmModemCommand;
import cz.peldezo.likee.web.validation.GsmModemValidator;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * controler pro editaci at prikazu
 */
@Controller
public class AtCommandsController implements LoginSecuredAreaController{
	/**
	 * Holds the same value as ATCOMMANDS. The POST handler uses this one for the active page, and
	 * the GET handler uses "config".
	 */
	public static final String ATCOMMANDS_NAME = "atCommands";
	public static final String ATCOMMANDS = "atCommands";
	public static final String SERIAL_PORT_ENABLED = "SerialPortEnabled";
	@Autowired
	private AtCommandFacade atCommandLogic;
	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;
	@Autowired
	private ConfigFacade configLogic;
	@Autowired
	private GsmModemValidator gsmModemValidator;
	@Autowired
	private LoginFacade loginLogic;

	@RequestMapping(value = "/gsmModem.do", method = RequestMethod.GET)
	public String onAtCommands(Model m, HttpSession session) {
		Utils.setActivePageToModel(m, "config");
		Utils.setActiveSubPageToModel(m, AtCommandsController.ATCOMMANDS);
		// Receives the session that the POST handler marks with configSubmited.
		ConfigController.isConfigOkSubmited(session, m);
		loginLogic.loginWhenEmptyUser(session, m);
		if (likeeUtilsLogic.isConnectedToInitialDatabase())
			return "error/initialDatabase";
		
		// nacti nastaveni
		GsmModemCommand command = new GsmModemCommand();
		command.setPin(configLogic.getPropertyPin());
		command.setIpAddress(configLogic.getPropertyIpAddress());
		command.setComPortName(configLogic.getPropertyComPortName());
		command.setGsmReport(configLogic.getPropertyGsmReport());
		m.addAttribute("gsmModemCommand", command);
		// nacti seznam at commandu
		m.addAttribute("atCommands", atCommandLogic.getAtCommands());
		
		m.addAttribute("startStopCommand", 
				StartStopController.newStartStopCmd(configLogic, AtCommandsController.class.getName()));
		
		// Probes serial-port support on every page load by calling isSerialPortEnabled.
		m.addAttribute(SERIAL_PORT_ENABLED, isSerialPortEnabled());
		// nastav do modelu, jestli je aplikace v demo modu
		String isDemo = configLogic.getDemo();
		m.addAttribute("demo", isDemo);
		return "atcommands";
	}

	@RequestMapping(value = "/gsmModem.do", method = RequestMethod.POST)
	public String onUpdateConfigSubmit(
			Model m,
			@ModelAttribute("gsmModemCommand") 
			GsmModemCommand gsmModemCommand, 
			Errors errors, HttpSession session) {
		Utils.setActivePageToModel(m, AtCommandsController.ATCOMMANDS_NAME);
		Utils.setActiveSubPageToModel(m, AtCommandsController.ATCOMMANDS);
		loginLogic.loginWhenEmptyUser(session, m);
		
		String isDemo = configLogic.getDemo();
		// Read before anything is saved, so the old values can be compared with the submitted ones
		// to decide on a restart.
		String ipAddressBefore = configLogic.getPropertyIpAddress();
		String comPortNameBefore = configLogic.getPropertyComPortName();

		//data z formulare pro mne sou sice data, ale pokud sou blbe, musim je do formulare dat zpatky
		gsmModemValidator.validate(gsmModemCommand, errors);
		// On errors the same view is rendered, not a redirect, so the bound form with its errors
		// reaches the page. The list data the GET would supply is added again by hand.
		if (errors.hasErrors()) {
			m.addAttribute("startStopCommand", 
					StartStopController.newStartStopCmd(configLogic, AtCommandsController.class.getName()));
			// v demo modu
			m.addAttribute("demo", configLogic.getDemo());
			// dostupnost serioveho portu
			m.addAttribute(SERIAL_PORT_ENABLED, isSerialPortEnabled());
			//seznam comandu
			m.addAttribute("atCommands", atCommandLogic.getAtCommands());
			return "atcommands";
		}
		boolean restartNeeded = true;
		// Example: with the same IP and COM port going from COM3 to COM4, restartNeeded stays
		// true. A change to only the PIN or GSM report does not trigger a restart.
		if(ipAddressBefore.equals(gsmModemCommand.getIpAddress()) && comPortNameBefore.equals(gsmModemCommand.getComPortName()))
			restartNeeded = false;
		
		// Saves only when demo is exactly "false", so a null demo value also skips saving.
		if ("false".equals(isDemo)) {
			// pokud nejsem v demo modu, uloz ziskane nastaveni
			
			configLogic.setPropertyPin(gsmModemCommand.getPin());
			
			// A missing COM port name is stored as an empty string.
			configLogic.setPropertyComPortName(gsmModemCommand.getComPortName() == null ? "" : gsmModemCommand.getComPortName());
			configLogic.setPropertyIpAddress(gsmModemCommand.getIpAddress());
			configLogic.setPropertyGsmReport(gsmModemCommand.getGsmReport());
		}
		// Set whenever validation passes, even in demo mode where nothing was saved.
		session.setAttribute("configSubmited", true);
		if(restartNeeded)
			return "redirect:/restartGsmAfterUpdate.do";
		return "redirect:/gsmModem.do";
	}


	// seriovy port je dostupny, pokud lze vytvorit instanci CallingSerial
	private boolean isSerialPortEnabled() {
		Boolean serialPortEnabled = true;
		try {
			@SuppressWarnings("rawtypes")
			Class clazz = Class.forName("cz.peldezo.likee.business.services.gsmmodem.serial.CallingSerial");
			@SuppressWarnings("unchecked")
			Constructor constructor = clazz.getConstructor();
			constructor.newInstance();
		} catch (Throwable t) {
			serialPortEnabled = false;
		}
		return serialPortEnabled;
	}
}
