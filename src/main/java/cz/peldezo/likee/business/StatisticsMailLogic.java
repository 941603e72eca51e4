/*
 * Emails each enabled reporter the previous day's statistics for the modules assigned to them.
 * initReportersAndModules refills reportersHm with reporter id → module ids. statisticsToEmail
 * then renders the statistics page once per reporter through the servlet dispatcher named
 * "internal", using a mock GET request. It saves the HTML to a temp file and mails it as an
 * attachment with a localized body and subject. A ReentrantLock taken with tryLock lets only one
 * run proceed at a time.
 */
package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.business.facade.SendEmailFacade;
import cz.peldezo.likee.business.facade.StatisticsMailFacade;
import cz.peldezo.likee.business.services.ExportTools;
import cz.peldezo.likee.dao.filter.StatisticsFilter;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.web.ResourceBundleWithDefaultMessageSource;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.ServletContextAware;

/**
 * Default implementation of {@link StatisticsMailFacade}
 *
 * @see cz.peldezo.likee.business.facade.StatisticsMailFacade
 *
 */
@Transactional(propagation = Propagation.REQUIRED)
public class StatisticsMailLogic implements StatisticsMailFacade, ServletContextAware {

    /**
     * Maps reporter id → that reporter's module ids, sorted by module order. It is rebuilt at the
     * start of each run while the lock is held.
     */
    private HashMap<Long, ArrayList> reportersHm = new HashMap<Long, ArrayList>();
    private ReporterFacade reporterLogic;
    private SendEmailFacade sendEmailLogic;
    private ReentrantLock lockGeneratingStatistics = new ReentrantLock();
    private ServletContext servletContext;
    private ResourceBundleWithDefaultMessageSource messageSource;
    private static String STATISTICS_FILENAME_PREFIX = "statistics";
    private static String STATISTICS_FILENAME_POSTFIX = ".html";

    public void statisticsToEmail(StatisticsFilter filter) {
        try {
            // tryLock does not wait: if another thread is generating, this call returns at once
            // and sends nothing.
            if (lockGeneratingStatistics.tryLock()) {
                try {
                    initReportersAndModules();
                    if (reportersHm.entrySet() != null) {
                        Iterator it = reportersHm.entrySet().iterator();

                        while (it.hasNext()) {
                            Map.Entry me = (Map.Entry) it.next();
                            try {
                                // getNamedDispatcher returns null when no servlet named "internal"
                                // exists; the include below then throws, and only this reporter is
                                // skipped.
                                RequestDispatcher rd = servletContext.getNamedDispatcher("internal");
                                MockHttpServletRequest req = new MockHttpServletRequest("GET", "/statisticsMail.ido");
                                Reporter reporter = reporterLogic.findReporterByPK((Serializable) me.getKey());
                                List<Object> moduleList = (List<Object>) me.getValue();
                                // Reporters without modules get no mail.
                                if (moduleList.size() == 0) continue;
                                List<Reporter> adrEmail = new ArrayList<Reporter>();
                                // The mail service takes a list of recipients; here it holds only
                                // this reporter.
                                adrEmail.add(reporter);

                                // Joins the ids with commas in sorted order, e.g. ids 3, 7, 12
                                // give "3,7,12".
                                StringBuffer parameterSB = new StringBuffer();
                                boolean first = true;
                                for (Object modulePK : moduleList) {
                                    if (first) {
                                        first = false;
                                    } else {
                                        parameterSB.append(",");
                                    }
                                    parameterSB.append(modulePK);
                                }
                                if (parameterSB.length() > 0) {
                                    req.setParameter("moduleIds", parameterSB.toString());
                                }

                                Calendar calendar = Calendar.getInstance();
                                // Steps back one day. On the first day of the year, the value 0 is
                                // normalized by the lenient default Calendar to the last day of
                                // the previous year. This one date feeds the period parameter, the
                                // message argument, the file name and the subject.
                                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1);
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                req.setParameter("period", df.format(calendar.getTime()));
                                MockHttpServletResponse resp = new MockHttpServletResponse();
                                // The page's output is collected in the mock response instead of
                                // going to a client.
                                rd.include(req, resp);
                                String attachmentMessage = resp.getContentAsString();

                                String[] args = new String[1];
                                args[0] = df.format(calendar.getTime());
                                // The formatted day is passed as the message's first argument.
                                String message = messageSource.getMessage("statisticsMailText", args, null);

                                String tempDir = System.getProperty("java.io.tmpdir");
                                // java.io.tmpdir may or may not end in a separator, so one is
                                // appended only when missing.
                                if (!(tempDir.endsWith("/") || tempDir.endsWith("\\"))) {
                                    tempDir += System.getProperty("file.separator");
                                }
                                // The path depends only on the day, so every reporter in one run
                                // uses the same file. Each iteration rewrites it and sends it
                                // before the next one starts.
                                String filePath = tempDir + STATISTICS_FILENAME_PREFIX + ExportTools.getDateFormatter().format(calendar.getTime()) + STATISTICS_FILENAME_POSTFIX;
                                // FileWriter encodes with the platform default charset.
                                BufferedWriter bw = new BufferedWriter(new FileWriter(filePath));
                                bw.write(attachmentMessage);
                                bw.close();
                                String[] attachments = new String[1];
                                attachments[0] = filePath;

                                sendEmailLogic.sendEmailWithAttachmentsToReporters(adrEmail, message, attachments, getEmailSubject(calendar.getTime()));
                            } catch (Exception ex) {
                                // the other reporters still get their statistics
                                Logger.getLogger(StatisticsMailLogic.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                } finally {
                    // Reached only after tryLock succeeded, so lock and unlock stay paired even
                    // when a step throws.
                    lockGeneratingStatistics.unlock();
                }
            }
        } catch (Exception ex) {
            // Catches what escapes the per-reporter handler, such as failures in
            // initReportersAndModules, so the caller never sees an exception.
            Logger.getLogger(StatisticsMailLogic.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The subject is the localized title, a dash, and the day formatted by ExportTools.
     */
    private String getEmailSubject(Date date) {
        return messageSource.getMessage("likee-statistics", null, null) + " - " + ExportTools.getDateFormatter().format(date);
    }

    /**
     * Clearing first drops reporters that are no longer enabled. Modules are sorted ascending by
     * getOrder. A module with a null order makes the comparator throw, which ends the whole run in
     * the outer catch.
     */
    private void initReportersAndModules() {
        reportersHm.clear();
        List<Reporter> reporters = reporterLogic.getEnabledReporters();
        for (Reporter reporter : reporters) {
            Set<Module> modules = reporter.getModule();
            Object[] modulesObjects = modules.toArray();
            List modulesList = new ArrayList();
            if (modulesObjects != null) {
                for (Object object : modulesObjects) {
                    modulesList.add(object);
                }
            }

            List<Long> modulesArray = new ArrayList<Long>();
            Collections.sort(modulesList, new Comparator() {

                public int compare(Object o1, Object o2) {
                    Module mod1 = (Module) o1;
                    Integer int1 = mod1.getOrder();
                    Module mod2 = (Module) o2;
                    Integer int2 = mod2.getOrder();
                    return int1.compareTo(int2);
                }
            });

            for (Object moduleObject : modulesList) {
                Module module = (Module) moduleObject;
                modulesArray.add(module.getModuleId());
            }
            reportersHm.put(reporter.getReporterId(), (ArrayList) modulesArray);
        }
    }

    public void setSendEmailLogic(SendEmailFacade sendEmailLogic) {
        this.sendEmailLogic = sendEmailLogic;
    }

    public void setReporterLogic(ReporterFacade reporterLogic) {
        this.reporterLogic = reporterLogic;
    }

    /**
     * Called through ServletContextAware; statisticsToEmail needs this and the other three
     * collaborators set.
     */
    public void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    public void setMessageSource(ResourceBundleWithDefaultMessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
