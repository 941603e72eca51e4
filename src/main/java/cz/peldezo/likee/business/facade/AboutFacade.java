/*
 * Declares two lookups, each returning a string-to-string map of descriptive information.
 */
package cz.peldezo.likee.business.facade;

import java.util.Map;

public interface AboutFacade {

	Map<String, String> getDatabaseInfoMap();

	Map<String, String> getApplicationInfoMap();

}
