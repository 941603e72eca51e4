package cz.peldezo.likee.business.facade;

import org.springframework.context.ApplicationContext;

/**
 * The one-argument overload has no force flag. Its behaviour without force is left to the
 * implementation.
 */
public interface RestartFacade {
	/**
	 * Restarts the application context.
	 * 
	 * @param applicationContext
	 *            valid application context
	 * @param force
	 *            force to restart application context
	 */
	void restartApplicationContext(ApplicationContext applicationContext, boolean force);

	/**
	 * Restarts the application context.
	 * 
	 * @param applicationContext
	 *            valid application context
	 */
	void restartApplicationContext(ApplicationContext applicationContext);

}
