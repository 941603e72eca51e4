/*
 * Contract for a thread job that calls a phone number using a configurable command.
 */
package cz.peldezo.likee.business.services.gsmmodem.facade;

import cz.peldezo.likee.domain.AtCommand;

public interface CallingFacade extends ThreadJobGsmFacade {

    void setPhoneNumber(String phoneNumber);

    void setCallAtCommand(AtCommand callAtCommand);
}
