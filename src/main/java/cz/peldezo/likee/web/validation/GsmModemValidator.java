/*
 * Checks the GSM modem settings only when the demo flag is exactly "false". Any other value skips
 * every check.
 */
package cz.peldezo.likee.web.validation;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.web.commands.GsmModemCommand;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.Errors;

/**
 * This class implement gsm modem validator.
 */
public class GsmModemValidator implements org.springframework.validation.Validator {

	@Autowired
	private ConfigFacade configLogic;
	
	public boolean supports(Class clazz) {
		return GsmModemCommand.class.isAssignableFrom(clazz);
	}

	public void validate(Object command, Errors errors) {
		GsmModemCommand gsmModemCommand = (GsmModemCommand) command;

		if ("false".equals(configLogic.getDemo())) {
			if (gsmModemCommand.getGsmReport()) {
				// With GSM reporting on, at least one connection target is needed: an IP address
				// or a COM port name. Null and "" both count as missing, and the error is attached
				// to ipAddress only.
				if (("".equals(gsmModemCommand.getIpAddress()) ||
						gsmModemCommand.getIpAddress() == null)
						&&
						("".equals(gsmModemCommand.getComPortName()) ||
								gsmModemCommand.getComPortName() == null)) {
					ValidationUtils.rejectIfEmptyOrWhitespace(errors, "ipAddress",
						"conRequired-ipAddress");
				}
				// an empty PIN is allowed (a SIM card without PIN), any other must be a number in range
				if (!"".equals(gsmModemCommand.getPin())) {
					ValidationUtils.validateInteger(errors, 0,
							9999, "pin", "conError-pin-outOfRange");
				}
			}
			
			// The address format is checked whenever an address is given, even when reporting is
			// off.
			if (gsmModemCommand.getIpAddress() != null && !gsmModemCommand.getIpAddress().equals("")) {
				ValidationUtils.validateIpAdress(errors, "ipAddress",
					"conError-ipAddressFormat");
			}
		}
	}

	
}
