/*
 * Contract for a thread job given a PIN and three commands: a status check, a login and a
 * message-format setting.
 */
package cz.peldezo.likee.business.services.gsmmodem.facade;

import cz.peldezo.likee.domain.AtCommand;

public interface LoginToDeviceFacade extends ThreadJobGsmFacade {
  void setPinCode(String pinCode);

  void setValidateAtCommand(AtCommand validateAtCommand);

  void setLoginAtCommand(AtCommand loginAtCommand);

  void setMessageFormatAtCommand(AtCommand messageFormatAtCommand);
}
