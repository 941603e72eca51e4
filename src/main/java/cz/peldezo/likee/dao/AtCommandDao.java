/*
 * Declares access to stored AT commands: the whole list and one getter for each named command.
 */
package cz.peldezo.likee.dao;

import cz.peldezo.likee.domain.AtCommand;

import java.util.List;

public interface AtCommandDao extends AbstractDao {

    List<AtCommand> getAtCommands();

    AtCommand getValidateAtCommand();

    AtCommand getLoginAtCommand();

    AtCommand getMessageAtCommand();

    AtCommand getCallAtCommand();

    AtCommand getMessageFormatAtCommand();

    AtCommand getInitializeAtCommand();
}
