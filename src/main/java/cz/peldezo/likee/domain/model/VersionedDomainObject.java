package cz.peldezo.likee.domain.model;

/**
 * A DomainObject that also exposes a Long version through a getter and setter.
 */
public interface VersionedDomainObject extends DomainObject {

	/**
	 * Returns the version.
	 *
	 * @return The version.
	 */
	Long getVersion();

	/**
	 * Sets the version.
	 *
	 * @param version The version.
	 */
	void setVersion(Long version);
}
