package cz.peldezo.likee.business.services.gsmmodem.facade;

import cz.peldezo.likee.domain.AtCommand;

public interface SendMessageFacade extends ThreadJobGsmFacade {
  void setMessage(String paramString);

  void setPhoneNumber(String paramString);

  void setSendMessageAtCommand(AtCommand sendMessageAtCommand);
}
