/*
 * Exposes AT command lookup, update and listing by handing each call to the injected AtCommandDao.
 * It casts the DAO's generic results to AtCommand. setAtCommandDao must run before any other
 * method.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.AtCommandFacade;
import cz.peldezo.likee.dao.AtCommandDao;
import cz.peldezo.likee.domain.AtCommand;

import java.io.Serializable;
import java.util.List;

public class AtCommandLogic implements AtCommandFacade {

    private AtCommandDao atCommandDao;

    public AtCommand findAtCommandByPK(Serializable pk) {
        // The entity class tells the generic DAO what to load for the given key.
        return (AtCommand) atCommandDao.findByPK(AtCommand.class, pk);
    }

    public AtCommand updateAtCommand(AtCommand atCommand){
        return (AtCommand)atCommandDao.update(atCommand);
    }

    public List<AtCommand> getAtCommands() {
        return atCommandDao.getAtCommands();
    }

    /**
     * Sets the atCommandDao for this Logic class.
     * @param atCommandDao
     */
    public void setAtCommandDao(AtCommandDao atCommandDao) {
        this.atCommandDao = atCommandDao;
    }

}
