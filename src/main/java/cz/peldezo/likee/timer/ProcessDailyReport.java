/*
 * Quartz job that, on each run and only when the application is not connected to its initial
 * database, deletes the log, sends the daily report and marks logs as sent, in that order. Being a
 * StatefulJob, Quartz does not run the same job detail concurrently.
 */
package cz.peldezo.likee.timer;

import cz.peldezo.likee.business.facade.DailyReportFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class ProcessDailyReport extends QuartzJobBean implements StatefulJob {

	protected final Log logger = LogFactory.getLog(getClass());
	private ApplicationContext ctx;

	public ProcessDailyReport() {
	}

	/**
	 * QuartzJobBean sets bean properties from the scheduler context and job data map before
	 * executeInternal, so an entry named applicationContext must be supplied or ctx stays null.
	 */
	public void setApplicationContext(ApplicationContext applicationContext) {
		ctx = applicationContext;
	}

	protected void executeInternal(JobExecutionContext jobExecutionContext) throws JobExecutionException {
		
		LikeeUtilsFacade likeeUtilsLogic = (LikeeUtilsFacade) ctx.getBean("likeeUtilsLogic");
		
		try {
			if (!likeeUtilsLogic.isConnectedToInitialDatabase()) {
				// Steps run in sequence; if sending throws, markLogsAsSent is skipped and the
				// error goes to the catch below.
				DailyReportFacade dailyReportLogic = (DailyReportFacade) ctx.getBean("dailyReportLogic");
				dailyReportLogic.deleteLog();
				dailyReportLogic.sendDailyReport();
				dailyReportLogic.markLogsAsSent();
			}
		} catch (Throwable e) {
			logger.error(e, e);
		}
		
		
	}
}
