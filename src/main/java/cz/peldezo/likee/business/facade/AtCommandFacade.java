/*
 * Declares AtCommand lookup by a Serializable primary key, a save that returns an AtCommand, and
 * listing of AtCommand records.
 */
package cz.peldezo.likee.business.facade;

import cz.peldezo.likee.domain.AtCommand;

import java.io.Serializable;
import java.util.List;

public interface AtCommandFacade {

	AtCommand findAtCommandByPK(Serializable primaryKey);

	AtCommand updateAtCommand(AtCommand atCommand);

	List<AtCommand> getAtCommands();
}
