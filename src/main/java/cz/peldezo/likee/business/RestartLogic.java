/*
 * Refreshes a Spring application context, by default together with its ancestors, starting from
 * the root.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.RestartFacade;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;

public class RestartLogic implements RestartFacade {

	protected final Log logger = LogFactory.getLog(getClass());
	
	public void restartApplicationContext(ApplicationContext ctx) {
		restartApplicationContext(ctx, true);
	}

	public void restartApplicationContext(ApplicationContext ctx, boolean withParents) {
		if (withParents) {
			// get whole chain of parents
			ApplicationContext cont = ctx;
			List<ApplicationContext> ctxs = new ArrayList<ApplicationContext>();
			// A do-while is used so ctx itself is always the first entry, and a null ctx fails
			// here with a NullPointerException.
			do {
				ctxs.add(cont);
				cont = cont.getParent();
			} while (cont != null);
			
			// restart app contexts from top to bottom
			for (int i = ctxs.size() - 1; i >= 0; i--) {
				// Walking the list backwards refreshes parents before children: for child, parent
				// and root the list is [child, parent, root], and i runs 2, 1, 0, refreshing root,
				// then parent, then child.
				cont = ctxs.get(i);
				// Contexts that are not AbstractApplicationContext cannot be refreshed here and
				// are skipped without notice.
				if (cont instanceof AbstractApplicationContext) {
					((AbstractApplicationContext)cont).refresh();
				} 
			}
		} else {
			if (ctx instanceof AbstractApplicationContext) {
				((AbstractApplicationContext)ctx).refresh();
			}
		}
		logger.info("Restart of application context was succesfull.");
	}
}
