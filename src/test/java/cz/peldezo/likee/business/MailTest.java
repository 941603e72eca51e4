/*
 * Tests the application's e-mails end to end. Before each test a GreenMail SMTP server starts on a
 * free port, the installed application is started, and its mail settings are pointed at that
 * server; after each test everything is stopped and the thread's context class loader is restored.
 * The helpers create reporters, modules and log records through the application's facades, with
 * names and addresses suffixed by a per-instance nanoTime value, so that mailsTo matches only this
 * test's messages. The error mail test checks one mail per failing URL, that the record is marked
 * as sent, and that it is only marked when no mail host is set. The daily report test wires a real
 * DispatcherServlet and Jasper's JspServlet behind the "internal" named dispatcher, so that the
 * report attachment is rendered from the application's JSPs.
 */
package cz.peldezo.likee.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.DailyReportFacade;
import cz.peldezo.likee.business.facade.LogUrlFacade;
import cz.peldezo.likee.business.facade.ModuleFacade;
import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.business.facade.SendEmailFacade;
import cz.peldezo.likee.business.facade.StatisticsCounterFacade;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.domain.StatisticsObjectType;
import cz.peldezo.likee.domain.StatisticsResult;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;
import cz.peldezo.likee.web.LikeeWebApp;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.sql.DataSource;

import org.apache.jasper.servlet.JspServlet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.web.servlet.DispatcherServlet;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Error e-mails and the daily report through the real contexts, received by GreenMail's SMTP server.
 */
public class MailTest {

    private LikeeWebApp app;
    private GreenMail smtp;
    /**
     * Suffix for names, addresses and URL ids, so that records left by other tests or runs cannot
     * match this test's checks.
     */
    private long unique = System.nanoTime();
    /**
     * Set only by registerInternalServlet; while it stays null, stop has nothing to destroy.
     */
    private DispatcherServlet internal;
    /**
     * Captured when the test is constructed so that stop can put it back after
     * registerInternalServlet replaces it.
     */
    private ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();

    @Before
    public void start() throws Exception {
        // Binding port 0 lets the system pick a free port; the socket is closed right away so that
        // GreenMail can bind the same port.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        // Mail settings are changed only after the application has started, through its own
        // ConfigFacade, so the sending code reads them as it would at run time.
        app = LikeeWebApp.startInstalled();
        ConfigFacade config = app.bean("configLogic", ConfigFacade.class);
        config.setPropertyMailHost("127.0.0.1");
        config.setPropertyMailPort(port);
        config.setPropertyMailFrom("likee@localhost");
    }

    @After
    public void stop() {
        // The context class loader is restored first, and the internal servlet is destroyed before
        // the application whose servlet context it was initialized with is stopped.
        Thread.currentThread().setContextClassLoader(contextClassLoader);
        if (internal != null) {
            internal.destroy();
        }
        app.stop();
        smtp.stop();
    }

    /**
     * Creates an enabled reporter that is reached by e-mail only (calls disabled, empty mobile);
     * the instance returned by updateReporter is the saved one and is what the tests use.
     */
    private Reporter reporter(String name) {
        Reporter reporter = new Reporter();
        reporter.setName(name);
        reporter.setEmail(name + unique + "@localhost");
        reporter.setMobile("");
        reporter.setEnabled(true);
        reporter.setEnabledCall(false);
        reporter.setOrder(1);
        return app.bean("reporterLogic", ReporterFacade.class).updateReporter(reporter);
    }

    /** A reporter whose e-mail address the reporter form takes and the mail does not. */
    private Reporter mistyped(String name) {
        // Saved first with a valid address by reporter(), then updated to an address containing
        // two consecutive dots.
        Reporter reporter = reporter(name);
        reporter.setEmail(name + unique + "@example..com");
        return app.bean("reporterLogic", ReporterFacade.class).updateReporter(reporter);
    }

    private Module module(String name, Reporter... reporters) {
        Module module = new Module();
        module.setName(name + unique);
        module.setEnabled(true);
        module.setOrder(1);
        // Module names carry the unique suffix, because the subject and attachment checks search
        // for them.
        module.setReporters(Arrays.asList(reporters));
        return app.bean("moduleLogic", ModuleFacade.class).updateModule(module);
    }

    private LogUrl logUrl(Module module, Long urlId, boolean ok) {
        // The record's URL id feeds the page name "Page <id>" and the URL, and ok chooses the
        // status "200 OK" or "404 Not Found"; the subject and body checks below expect exactly
        // these strings.
        return app.bean("logUrlLogic", LogUrlFacade.class).newLogUrl(module.getModuleId(), ok,
                UrlAndPatternSeverity.ERROR, 0, module.getName(), 1, urlId, "http://localhost:1/page" + urlId, "Page " + urlId, 1,
                25L, false, ok ? "200 OK" : "404 Not Found", 0, 0, null);
    }

    private MimeMessage[] mailsTo(Reporter reporter) throws Exception {
        List<MimeMessage> mails = new ArrayList<MimeMessage>();
        for (MimeMessage mail : smtp.getReceivedMessages()) {
            // The whole recipient list string is compared with the one address, so a mail counts
            // only when this reporter is its sole recipient.
            if (GreenMailUtil.getAddressList(mail.getAllRecipients()).equals(reporter.getEmail())) {
                mails.add(mail);
            }
        }
        return mails.toArray(new MimeMessage[0]);
    }

    @Test
    public void errorMailPerFailingUrlThenMarkedSent() throws Exception {
        Reporter reporter = reporter("anna");
        // The reporter with the undeliverable address is listed first, and the other reporter of
        // the module must still receive exactly one mail.
        Module module = module("Shop", mistyped("ben"), reporter);
        LogUrl failing = logUrl(module, unique, false);
        LogUrl ok = logUrl(module, unique + 1, true);
        SendEmailFacade sendEmail = app.bean("sendEmailLogic", SendEmailFacade.class);
        LogUrlFacade logUrls = app.bean("logUrlLogic", LogUrlFacade.class);

        // The first run must send one mail for the failing record only and mark just that record
        // as sent, leaving the OK record unmarked.
        sendEmail.sendErrorEmails();
        MimeMessage[] mails = mailsTo(reporter);
        assertEquals(1, mails.length);
        assertEquals("Likee: URL Page " + unique + " of module " + module.getName() + " failed", mails[0].getSubject());
        String body = GreenMailUtil.getBody(mails[0]);
        assertTrue(body, body.contains(module.getName()) && body.contains("http://localhost:1/page" + unique)
                && body.contains("404 Not Found"));
        assertTrue(logUrls.findLogUrlByPK(failing.getLogUrlId()).getEmailSend());
        assertFalse(logUrls.findLogUrlByPK(ok.getLogUrlId()).getEmailSend());

        // A second run sends nothing new, because the failing record is already marked.
        sendEmail.sendErrorEmails();
        assertEquals(1, mailsTo(reporter).length);

        // without a mail host the errors are only marked
        app.bean("configLogic", ConfigFacade.class).setPropertyMailHost("");
        // With the mail host cleared, a new failing record for the same URL is expected to be
        // marked as sent while no mail goes out.
        failing = logUrl(module, unique, false);
        sendEmail.sendErrorEmails();
        assertEquals(1, mailsTo(reporter).length);
        assertTrue(logUrls.findLogUrlByPK(failing.getLogUrlId()).getEmailSend());
    }

    @Test
    public void dailyReportMailsEachReporterTheStatisticsOfHisModules() throws Exception {
        module("Wiki", mistyped("carl")); // made first: its lower id mostly puts its report before the others
        Reporter anna = reporter("anna");
        Reporter ben = reporter("ben");
        Module shop = module("Shop", anna);
        Module blog = module("Blog", ben);
        // The counters are raised for yesterday, and the report's subject, text and file name are
        // expected to carry yesterday's date as yyyy-MM-dd.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        StatisticsCounterFacade counters = app.bean("statisticsCounterLogic", StatisticsCounterFacade.class);
        // Shop gets an error counter and Blog an OK counter; each module has one reporter, so each
        // report should name only that reporter's module.
        counters.increaseCounters(StatisticsObjectType.MODULE, shop.getModuleId(), shop.getModuleId(), yesterday.getTime(), StatisticsResult.URL_ERROR);
        counters.increaseCounters(StatisticsObjectType.MODULE, blog.getModuleId(), blog.getModuleId(), yesterday.getTime(), StatisticsResult.OK);
        LogUrlFacade logUrls = app.bean("logUrlLogic", LogUrlFacade.class);
        LogUrl old = logUrl(shop, unique, false);
        Calendar monthsAgo = Calendar.getInstance();
        monthsAgo.add(Calendar.MONTH, -4);
        // The first record is moved four months back by direct SQL; with the delete-log setting 3,
        // deleteLog must remove it and keep the record created afterwards.
        new JdbcTemplate(app.bean("dataSource", DataSource.class)).update("update likee_log_url set date_time = ? where log_url_id = ?",
                monthsAgo.getTime(), old.getLogUrlId());
        LogUrl recent = logUrl(shop, unique, false);
        app.bean("configLogic", ConfigFacade.class).setPropertyDeleteLog(3);

        // The report is rendered through the "internal" dispatcher, so it has to be registered
        // before sendDailyReport runs.
        registerInternalServlet();
        DailyReportFacade dailyReport = app.bean("dailyReportLogic", DailyReportFacade.class);
        // Called in this order: old records are deleted first, then the report is sent, and the
        // remaining records are marked as sent.
        dailyReport.deleteLog();
        dailyReport.sendDailyReport();
        dailyReport.markLogsAsSent();

        String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        for (Reporter reporter : Arrays.asList(anna, ben)) {
            MimeMessage[] mails = mailsTo(reporter);
            assertEquals(1, mails.length);
            assertEquals("Likee statistics - " + day, mails[0].getSubject());
            // The mail is multipart: part 0 holds the plain text and part 1 the HTML attachment,
            // whose title carries the date and which names only the reporter's own module.
            MimeMultipart parts = (MimeMultipart) mails[0].getContent();
            assertEquals("The attached file holds the Likee statistics of " + day + ".", parts.getBodyPart(0).getContent());
            assertEquals("statistics" + day + ".html", parts.getBodyPart(1).getFileName());
            String attachment = (String) parts.getBodyPart(1).getContent();
            boolean annas = reporter == anna;
            assertTrue(attachment, attachment.contains("<title>Likee statistics - " + day + "</title>")
                    && attachment.contains(shop.getName()) == annas && attachment.contains(blog.getName()) == !annas);
        }
        // The backdated record is gone, and the recent one has been marked by markLogsAsSent.
        assertNull(logUrls.findLogUrlByPK(old.getLogUrlId()));
        assertTrue(logUrls.findLogUrlByPK(recent.getLogUrlId()).getEmailSend());
    }

    /**
     * The servlet "internal" of web.xml, reached by StatisticsMailLogic through getNamedDispatcher("internal"): the real
     * DispatcherServlet with internal-servlet.xml, whose JSP views Tomcat's JSP engine (Jasper) renders.
     */
    private void registerInternalServlet() throws Exception {
        internal = new DispatcherServlet();
        MockServletConfig servletConfig = new MockServletConfig(app.servletContext(), "internal");
        // The servlet reads the internal context from /WEB-INF/internal-servlet.xml, resolved
        // against the application's servlet context.
        servletConfig.addInitParameter("contextConfigLocation", "/WEB-INF/internal-servlet.xml");
        internal.init(servletConfig);
        // Jasper finds the tag libraries in the jars of a URLClassLoader
        List<URL> classPath = new ArrayList<URL>();
        // Every entry of java.class.path becomes a URL of the new loader, whose parent is the
        // test's own class loader; stop restores the previous context loader.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.add(new File(entry).toURI().toURL());
        }
        Thread.currentThread().setContextClassLoader(new URLClassLoader(classPath.toArray(new URL[0]), getClass().getClassLoader()));
        final JspServlet jsp = new JspServlet();
        MockServletConfig jspConfig = new MockServletConfig(app.servletContext(), "jsp");
        File scratchDir = new File("target/jsp").getAbsoluteFile();
        scratchDir.mkdirs();
        // Jasper writes the servlets it generates from the JSPs into this work directory.
        jspConfig.addInitParameter("scratchdir", scratchDir.getPath());
        jsp.init(jspConfig);
        // Only include is supported: it runs the DispatcherServlet on a wrapped request whose
        // getRequestDispatcher returns a dispatcher that hands the view's JSP path to Jasper.
        app.servletContext().registerNamedDispatcher("internal", new RequestDispatcher() {
            public void forward(ServletRequest request, ServletResponse response) {
                throw new UnsupportedOperationException();
            }

            public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
                internal.service(new HttpServletRequestWrapper((HttpServletRequest) request) {
                    public RequestDispatcher getRequestDispatcher(final String jspPath) {
                        return new RequestDispatcher() {
                            public void forward(ServletRequest request, ServletResponse response) throws ServletException, IOException {
                                jsp.service(new HttpServletRequestWrapper((HttpServletRequest) request) {
                                    // Jasper finds the JSP from the servlet path of a forwarded
                                    // request, so the view's path is returned here in place of the
                                    // request's own.
                                    public String getServletPath() {
                                        return jspPath;
                                    }
                                }, response);
                            }

                            // Views are reached only by forward in this setup; include throws.
                            public void include(ServletRequest request, ServletResponse response) {
                                throw new UnsupportedOperationException();
                            }
                        };
                    }
                }, response);
            }
        });
    }
}
