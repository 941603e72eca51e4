/*
 * Quartz job that sends error emails through the email facade, skipping the run when the
 * application is connected to its initial database. The facade beans are looked up by name from
 * the injected application context on every run.
 */
package cz.peldezo.likee.timer;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.SendEmailFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class ProcessSendEmail extends QuartzJobBean implements StatefulJob
{
	protected final Log logger = LogFactory.getLog(getClass());
    private ApplicationContext ctx;

    public ProcessSendEmail ()
    {

    }

    public void setApplicationContext(ApplicationContext applicationContext)
    {
        ctx = applicationContext;
    }

    protected void executeInternal(JobExecutionContext jobExecutionContext) throws JobExecutionException 
    {
    	LikeeUtilsFacade likeeUtilsLogic = (LikeeUtilsFacade) ctx.getBean("likeeUtilsLogic");
        // The database check happens before the email bean is fetched, so that bean is not looked
        // up at all on skipped runs.
        if (!likeeUtilsLogic.isConnectedToInitialDatabase())
        {                   
            SendEmailFacade sendEmailLogic = (SendEmailFacade) ctx.getBean("sendEmailLogic");
            // No catch here, so an exception from sending leaves the job.
            sendEmailLogic.sendErrorEmails();
        }
	}
}
