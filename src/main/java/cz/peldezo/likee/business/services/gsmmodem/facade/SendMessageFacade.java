/*
 * Contract for a thread job that sends a text message to a phone number with a configurable send
 * command.
 */
package cz.peldezo.likee.business.services.gsmmodem.facade;

import cz.peldezo.likee.domain.AtCommand;

public interface SendMessageFacade extends ThreadJobGsmFacade {
  void setMessage(String message);

  void setPhoneNumber(String phoneNumber);

  void setSendMessageAtCommand(AtCommand sendMessageAtCommand);
}
