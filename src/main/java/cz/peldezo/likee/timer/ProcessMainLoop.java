/*
 * Quartz job that on each run fetches the main-loop facade bean from the injected application
 * context and calls getData; StatefulJob keeps Quartz from running the same job detail
 * concurrently.
 */
package cz.peldezo.likee.timer;

import cz.peldezo.likee.business.facade.MainLoopFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class ProcessMainLoop extends QuartzJobBean implements StatefulJob
{
	protected final Log logger = LogFactory.getLog(getClass());
    private ApplicationContext ctx;

    public ProcessMainLoop ()
    {

    }

    public void setApplicationContext(ApplicationContext applicationContext)
    {
        ctx = applicationContext;
    }

    protected void executeInternal(JobExecutionContext jobExecutionContext) throws JobExecutionException 
    {
    	// Unlike the daily report and email jobs, there is no initial-database check and no catch,
    	// so an exception from getData leaves this method.
    	MainLoopFacade mainLoopLogic = (MainLoopFacade)ctx.getBean("mainLoopLogic");
		mainLoopLogic.getData();
	}
}
