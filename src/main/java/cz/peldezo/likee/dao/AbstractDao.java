package cz.peldezo.likee.dao;

import cz.peldezo.likee.domain.model.DomainObject;

import java.io.Serializable;
import java.util.List;

/**
 *
 * Basic Dao interface. It declares CRUD operations on DAO and finder methods.
 *
 */
public interface AbstractDao {

    /**
     * Lock levels that implementations can request. Each constant's ordinal follows its declared
     * position, so reordering the constants changes ordinal() and compareTo results for any code
     * that relies on them.
     */
    enum LockMode {
        READ, UPGRADE, UPGRADE_NOWAIT, FORCE;
    }

    /**
     * Creates entity in database.
     *
     * @param entity to store
     * @return zero if entity was not stored or returning value of stored object
     * (in case of Hibernate, generated ID is returned).
     */
    Serializable create(DomainObject entity);

    /**
     * Updates entity in database.
     *
     * @param entity to store
     */
    DomainObject update(DomainObject entity);

    /**
     * Gets entity from database. Entity must have given id or NULL is returned.
     *
     * @param clazz class of entity to get
     * @param id of entity to get
     * @return entity of given class with given id or NULL if there is no such entity.
     */
    DomainObject findByPK(Class clazz, Serializable id);

    /**
     * Finds entities which corresponds to specification from database.
     *
     * @param specification query specification
     * @return list with entities which corresponds to query specification.
     */
    List find(String specification);

    /**
     * Finds entities which corresponds to specification from database.
     *
     * @param specification query specification
     * @param value single parameter in query specification
     * @return list with entities which corresponds to query specification.
     */
    List find(String specification, Object value);

    /**
     * Finds entities which corresponds to specification from database.
     *
     * @param specification query specification
     * @param values parameters in query specification
     * @return list with entities which corresponds to query specification.
     */
    List find(String specification, Object[] values);

    /**
     * Deletes given entity from database.
     *
     * @param entity to delete
     */
    void delete(DomainObject entity);
}
