/*
 * Lifecycle shared by the modem jobs: attach a communicator, initialize the port, run the job,
 * then close communication.
 */
package cz.peldezo.likee.business.services.gsmmodem.facade;

import cz.peldezo.likee.business.services.GSMCommunicatorLogic;

public interface ThreadJobGsmFacade {
  void run();

  void setCommunicator(GSMCommunicatorLogic communicator);

  Boolean initialize();

  void closeCommunication();
}
