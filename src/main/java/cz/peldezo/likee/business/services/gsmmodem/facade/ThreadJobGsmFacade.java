package cz.peldezo.likee.business.services.gsmmodem.facade;

import cz.peldezo.likee.business.services.GSMCommunicatorLogic;

public abstract interface ThreadJobGsmFacade {
  public abstract void run();

  public abstract void setCommunicator(GSMCommunicatorLogic paramGSMCommunicatorLogic);

  public abstract Boolean initialize();

  public abstract void closeCommunication();
}
