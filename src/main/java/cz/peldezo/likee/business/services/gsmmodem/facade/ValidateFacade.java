/*
 * Contract for a thread job that checks the device with one configurable command.
 */
package cz.peldezo.likee.business.services.gsmmodem.facade;

import cz.peldezo.likee.domain.AtCommand;

public interface ValidateFacade extends ThreadJobGsmFacade {
  void setValidateAtCommand(AtCommand validateAtCommand);
}
