/*
 * Runs the periodic maintenance and reporting jobs. It purges old pattern, URL and check-loop logs
 * and statistics counters by the configured age. It emails the statistics, then optionally sends
 * an SMS to each enabled reporter through the GSM communicator. It marks unsent URL logs as
 * emailed. Every collaborator and setting arrives through a setter and must be set before a job
 * runs. The class is declared transactional with REQUIRED propagation, so each job joins an
 * existing transaction or starts one.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.DailyReportFacade;
import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LogCheckLoopFacade;
import cz.peldezo.likee.business.facade.LogPatternFacade;
import cz.peldezo.likee.business.facade.LogUrlFacade;
import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.business.facade.StatisticsCounterFacade;
import cz.peldezo.likee.business.facade.StatisticsMailFacade;
import cz.peldezo.likee.business.services.GSMCommunicatorInterface;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.web.ResourceBundleWithDefaultMessageSource;
import cz.peldezo.likee.web.commands.StatisticsPeriodCommand;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Logic of daily reporting.
 */
@Transactional(propagation = Propagation.REQUIRED)
public class DailyReportLogic implements DailyReportFacade {

    private LikeeUtilsFacade likeeUtilsLogic;
    private LogPatternFacade logPatternLogic;
    private LogUrlFacade logUrlLogic;
    private LogCheckLoopFacade logCheckLoopLogic;
    private StatisticsCounterFacade statisticsCounterLogic;
    private StatisticsMailFacade statisticsMailLogic;
    private ConfigFacade configLogic;
    private GSMCommunicatorInterface gsmCommunicatorLogic;
    private ReporterFacade reporterLogic;
    /**
     * Handed to the GSM communicator at the start of every SMS round, before the device is
     * verified.
     */
    private String gsmAddress;
    // resources with messages
    private ResourceBundleWithDefaultMessageSource messageSource;
    // logger
    protected final Log logger = LogFactory.getLog(getClass());
    // demo
    private boolean demo;

    /**
     * The four purges use the same delete_log value from configLogic, read once per purge.
     */
    public void deleteLog() {

        logPatternLogic.deleteLogPatternByDate(configLogic.getPropertyDeleteLog());
        logUrlLogic.deleteLogUrlByDate(configLogic.getPropertyDeleteLog());
        logCheckLoopLogic.deleteLogCheckLoopByDate(configLogic.getPropertyDeleteLog());
        statisticsCounterLogic.deleteCountersByDate(configLogic.getPropertyDeleteLog());
    }

    /**
     * The e-mail report is sent first and does not depend on the GSM stage. A failure while
     * sending SMS therefore never stops the e-mail.
     */
    public void sendDailyReport() {

        // In demo mode neither the e-mail nor any SMS is sent.
        if (isDemo()) return;

        // A fresh command supplies the filter for its default statistics period.
        StatisticsPeriodCommand comd = new StatisticsPeriodCommand();

        statisticsMailLogic.statisticsToEmail(comd.createFilter());

        // SMS reporting happens only when the gsm_report setting is true; otherwise the job ends
        // after the e-mail.
        if (configLogic.getPropertyGsmReport() == false) {
            return;
        }

        try {

            // Exceptions from here to the end of the loop are caught below and only logged.
            gsmCommunicatorLogic.setAddressGsmCommunicator(gsmAddress);

            // device must be verified and logged in before sending
            if (!gsmCommunicatorLogic.verifyDevice()
                    || gsmCommunicatorLogic.loginToDevice(configLogic.getPropertyPin()) == false) {
                // Login is attempted only if verifyDevice succeeds. If either fails, the job ends
                // quietly without an SMS or a log entry.
                return;
            }

            // Only enabled reporters are loaded; each one is still checked for a phone number and
            // its own call switch.
            List<Reporter> reporters = reporterLogic.getEnabledReporters();

            for (int i = 0; i < reporters.size(); i++) {

                String mobile = reporters.get(i).getMobile();
                String name = reporters.get(i).getName();
                // check if mobile and reporter is enabled
                boolean enabledCall = reporters.get(i).getEnabledCall();

                // message to logfile
                logger.info("Gsm reporting..");

                // if mobile is empty, the other reporters still get their SMS
                if ("".equals(mobile)) {
                    // An empty number is skipped with an error, and the loop moves on to the next
                    // reporter.
                    logger.error("Gsm report error: Reporters tel. number is empty.");
                    continue;
                }

                // A reporter whose call switch is off is logged and skipped without sending.
                if (!enabledCall) {
                    logger.info("Gsm reporting ABORTED - central or reporter switch off!");
                } else {

                    // message to logfile
                    logger.info("Calling and sending email to " + name + " .");

                    // The single argument completes the SMS text, e.g. an identifier ABC gives
                    // "(from ABC)."; a null or empty identifier gives just ".".
                    String[] args = new String[1];
                    if (likeeUtilsLogic.getLikeeIdentifier() != null && !"".equals(likeeUtilsLogic.getLikeeIdentifier())) {
                        args[0] = "(from " + likeeUtilsLogic.getLikeeIdentifier() + ").";
                    } else {
                        args[0] = ".";
                    }
                    // The subject is built from the smsSbj-ok message with that argument and
                    // serves as the SMS text.
                    String subject = getMessageSource().getMessage("smsSbj-ok", args, null);

                    // The result decides whether the loop goes on to the next reporter.
                    GSMCommunicatorInterface.ResultState gsmCommunication = gsmCommunicatorLogic.sendMessage(subject, mobile);

                    // if sending was not OK
                    if (!GSMCommunicatorInterface.ResultState.OK.equals(gsmCommunication)) {
                        // if error occured during calling
                        if (GSMCommunicatorInterface.ResultState.WARNING.equals(gsmCommunication) || GSMCommunicatorInterface.ResultState.ERROR.equals(gsmCommunication)) {
                            // A WARNING or ERROR result stops the loop, so later reporters get no
                            // SMS. OK and any other result continue with the next reporter.
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Logged only. The e-mail has already gone, and the method returns normally.
            logger.error("Gsm report error: " + ex.toString());
        }
    }

    /**
     * Sets the emailSend flag on each URL log that has not been sent. A null list is treated as
     * nothing to mark.
     */
    public void markLogsAsSent() {
        List<LogUrl> logUrlList = logUrlLogic.getNotSentEmailLogUrls();
        if (logUrlList != null) {
            for (LogUrl logUrl : logUrlList) {
                // Only the returned objects are changed; no update call is made here.
                logUrl.setEmailSend(true);
            }
        }
    }

    public void setConfigLogic(ConfigFacade configLogic) {
        this.configLogic = configLogic;
    }

    public void setGsmAddress(String gsmAddress) {
        this.gsmAddress = gsmAddress;
    }

    public void setGsmCommunicatorLogic(GSMCommunicatorInterface gsmCommunicatorLogic) {
        this.gsmCommunicatorLogic = gsmCommunicatorLogic;
    }

    public void setLogPatternLogic(LogPatternFacade logPatternLogic) {
        this.logPatternLogic = logPatternLogic;
    }

    public void setLogUrlLogic(LogUrlFacade logUrlLogic) {
        this.logUrlLogic = logUrlLogic;
    }

    public void setLogCheckLoopLogic(LogCheckLoopFacade logCheckLoopLogic) {
        this.logCheckLoopLogic = logCheckLoopLogic;
    }

    public void setReporterLogic(ReporterFacade reporterLogic) {
        this.reporterLogic = reporterLogic;
    }

    /**
     * @param likeeUtilsLogic the likeeUtilsLogic to set
     */
    public void setLikeeUtilsLogic(LikeeUtilsFacade likeeUtilsLogic) {
        this.likeeUtilsLogic = likeeUtilsLogic;
    }

    /**
     * @param statisticsMailLogic the statisticsMailLogic to set
     */
    public void setStatisticsMailLogic(StatisticsMailFacade statisticsMailLogic) {
        this.statisticsMailLogic = statisticsMailLogic;
    }

    /**
     * @param statisticsCounterLogic the statisticsCounterLogic to set
     */
    public void setStatisticsCounterLogic(StatisticsCounterFacade statisticsCounterLogic) {
        this.statisticsCounterLogic = statisticsCounterLogic;
    }

    /**
     * @return the demo
     */
    public boolean isDemo() {
        return demo;
    }

    /**
     * @param demo the demo to set
     */
    public void setDemo(boolean demo) {
        // When true, sendDailyReport returns at once; deleteLog and markLogsAsSent do not check
        // this flag.
        this.demo = demo;
    }

    /**
     * @return the messageSource
     */
    public ResourceBundleWithDefaultMessageSource getMessageSource() {
        return messageSource;
    }

    /**
     * @param messageSource the messageSource to set
     */
    public void setMessageSource(ResourceBundleWithDefaultMessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
