package cz.peldezo.likee.domain.model;

import java.io.Serializable;

/**
 * Root of persisted objects. The key is any Serializable value, so any identifier type fits.
 */
public interface DomainObject extends Serializable {

	/**
	 * Return the identifier of this DomainObject.
	 *
	 * @return identifier for this object.
	 */
	abstract Serializable getPrimaryKey();
}
