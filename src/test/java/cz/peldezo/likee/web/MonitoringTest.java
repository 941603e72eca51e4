/*
 * Runs the monitoring loop of a freshly installed application against an in-process HTTP server
 * and checks what the loop records. setUp starts the server on a free local port and installs the
 * application with its scheduler in standby. It registers one module with two URLs and five
 * patterns on the working URL, then runs the loop once by hand, so each test begins with one
 * logged pass. The tests read that pass back through the facades and through MockMvc requests on a
 * logged-in session: the URL and pattern log, the hourly and daily statistics tree, the paged URL
 * log, and the GSM call queued when a URL keeps failing.
 */
package cz.peldezo.likee.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.facade.LogPatternFacade;
import cz.peldezo.likee.business.facade.LogUrlFacade;
import cz.peldezo.likee.business.facade.MainLoopFacade;
import cz.peldezo.likee.business.facade.ModuleFacade;
import cz.peldezo.likee.business.facade.PatternFacade;
import cz.peldezo.likee.business.facade.ReporterFacade;
import cz.peldezo.likee.business.facade.UrlFacade;
import cz.peldezo.likee.business.services.ExportTools;
import cz.peldezo.likee.dao.query.Result;
import cz.peldezo.likee.dao.statistics.StatisticsCounterSet;
import cz.peldezo.likee.dao.statistics.StatisticsRow;
import cz.peldezo.likee.domain.LogPattern;
import cz.peldezo.likee.domain.LogUrl;
import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.PatternComparisonType;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.domain.Url;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;
import cz.peldezo.likee.domain.export.LogUrlRecordExport;
import cz.peldezo.likee.threads.Caller;
import cz.peldezo.likee.web.session.LogUrlBacking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.Scheduler;
import org.springframework.core.task.TaskExecutor;
import org.springframework.mock.web.MockHttpSession;

/**
 * Monitoring loop against a local HTTP server, with its GSM call, its statistics and URL log.
 */
public class MonitoringTest {

    private LikeeWebApp app;
    private HttpServer server;
    private Module module;
    /**
     * Captured when the test instance is built, before any loop has run, so the first test can
     * check that the loop left these JVM-wide HTTPS defaults untouched.
     */
    private HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    private SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    @Before
    public void setUp() throws Exception {
        // a page without a charset in its content type, and 404 for any other path
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Binding to port 0 lets the system pick a free port, which the URL addresses below read
        // back through getAddress. This one handler serves every path.
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] page = "<html><body>Items: 42, Users: 7</body></html>".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                boolean found = exchange.getRequestURI().getPath().equals("/ok.html");
                // A length of -1 tells HttpServer there is no body, so the 404 carries headers
                // only, and the loop is expected to log it as "404 - Not Found".
                exchange.sendResponseHeaders(found ? 200 : 404, found ? page.length : -1);
                if (found) {
                    exchange.getResponseBody().write(page);
                }
                exchange.close();
            }
        });
        server.start();

        // Removes the properties file so this install starts fresh instead of reusing settings
        // left by another test class.
        LikeeWebApp.PROPERTIES.delete();
        app = LikeeWebApp.startInstalled();
        app.bean("scheduler", Scheduler.class).standby(); // the loop runs only when the test calls it
        // Monitoring is off right after an install, as SettingsTest expects of the start/stop
        // flag, so it is switched on here for the manual loop below.
        app.bean("configLogic", ConfigFacade.class).setPropertyEnabled(true);

        module = new Module();
        module.setName("Shop");
        module.setEnabled(true);
        module.setOrder(1);
        // Keeping the stored copy that updateModule returns gives module.getModuleId() to the URLs
        // saved next, and lets the first test save it again with reporters.
        module = app.bean("moduleLogic", ModuleFacade.class).updateModule(module);
        Url ok = url("http://127.0.0.1:" + server.getAddress().getPort() + "/ok.html", "Status", 1);
        url("http://127.0.0.1:" + server.getAddress().getPort() + "/missing.html", "Missing", 2);
        // Against "Items: 42, Users: 7": items passes, and fewUsers passes because 7 is lower than
        // 10. manyUsers fails because 7 is not greater than 10, orders fails because that text is
        // absent, and end passes because the page ends with </html>.
        pattern(ok, 1, "items", "Items: (\\d+)", PatternComparisonType.EQUALS, 42, UrlAndPatternSeverity.ERROR);
        pattern(ok, 2, "fewUsers", "Users: (\\d+)", PatternComparisonType.LOWER, 10, UrlAndPatternSeverity.ERROR);
        pattern(ok, 3, "manyUsers", "Users: (\\d+)", PatternComparisonType.GREATER, 10, UrlAndPatternSeverity.WARNING);
        pattern(ok, 4, "orders", "Orders: (\\d+)", PatternComparisonType.NO, 0, UrlAndPatternSeverity.WARNING);
        pattern(ok, 5, "end", "</html>\\s*\\z", PatternComparisonType.NO, 0, UrlAndPatternSeverity.ERROR);

        // One pass of the loop, run by hand, so both tests start with one log row per URL.
        app.bean("mainLoopLogic", MainLoopFacade.class).getData();
    }

    @After
    public void stop() {
        app.stop();
        // A zero delay stops the server at once; each test then gets a new port and a new install.
        server.stop(0);
    }

    @Test
    public void loopLogsUrlsAndPatternsCountsStatisticsOfTheHourAndDayAndCallsOnRepeatedUrlErrors() throws Exception {
        // Asks for up to ten rows; only the two from setUp exist, and the failing URL is expected
        // first.
        List<LogUrl> logUrls = app.bean("logUrlLogic", LogUrlFacade.class).getLogUrlBySize(10);
        assertEquals(2, logUrls.size());
        LogUrl missing = logUrls.get(0);
        LogUrl ok = logUrls.get(1);
        assertEquals(false, missing.getUrlStatus());
        assertEquals("404 - Not Found", missing.getUrlResponse());
        assertEquals(true, ok.getUrlStatus());
        // These are the error, warning and OK pattern counts of the working URL. Both failing
        // patterns have WARNING severity, so there are 0 errors, 2 warnings and 3 passes.
        assertEquals("0 2 3", ok.getFindErrorPattern() + " " + ok.getFindWarningPattern() + " " + ok.getOkPattern());
        StringBuilder patterns = new StringBuilder();
        for (LogPattern logPattern : app.bean("logPatternLogic", LogPatternFacade.class).getLogPatternForLogUrl(ok)) {
            patterns.append(logPattern.getName()).append('=').append(logPattern.getValueSp()).append(':')
                    .append(logPattern.getPatternStatus()).append(' ');
        }
        // The value holds the number captured by the pattern's group, so orders, with no match,
        // and end, with no group, show an empty value.
        assertEquals("items=42:true fewUsers=7:true manyUsers=7:false orders=:false end=:true ", patterns.toString());
        // the loop trusts the monitored pages' certificates on its own connections, not in the whole JVM
        assertSame(defaultVerifier, HttpsURLConnection.getDefaultHostnameVerifier());
        assertSame(defaultFactory, HttpsURLConnection.getDefaultSSLSocketFactory());

        // statistics of today by hour and of this month by day: module -> URLs -> patterns
        MockHttpSession session = app.login();
        Calendar now = Calendar.getInstance();
        String day = ExportTools.getDateFormatter().format(now.getTime());
        StatisticsRow[] data = statistics(session, day);
        assertEquals(1, data.length);
        assertEquals("Shop", data[0].getName());
        // In the current hour the module row counts one URL error, the failing URL, and not the
        // working URL's pattern warning. Its child rows follow URL order, Status then Missing.
        assertEquals("1 0 0 0 0", counts(data[0].getTimeline()[now.get(Calendar.HOUR_OF_DAY)]));
        StatisticsRow status = data[0].getChildRows().getList().get(0);
        // The Status URL counts one pattern warning as a whole, although two of its patterns
        // failed.
        assertEquals("0 0 0 1 0", counts(status.getTotals()));
        assertEquals("1 0 0 0 0", counts(data[0].getChildRows().getList().get(1).getTotals()));
        // Pattern rows follow pattern order, so index 0 is items with one OK and index 2 is
        // manyUsers with one warning.
        assertEquals("0 0 0 0 1", counts(status.getChildRows().getList().get(0).getTotals()));
        assertEquals("0 0 0 1 0", counts(status.getChildRows().getList().get(2).getTotals()));
        data = statistics(session, ExportTools.getMonthFormatter().format(now.getTime()));
        // The day timeline is indexed from zero while DAY_OF_MONTH starts at 1, so the 5th of a
        // month is index 4.
        assertEquals("1 0 0 0 0", counts(data[0].getTimeline()[now.get(Calendar.DAY_OF_MONTH) - 1]));
        // A period with no log gives an empty array, not a row of zero counts.
        assertEquals(0, statistics(session, "2010-01-01").length);

        // Shop's failing Error URL calls its reporters after url_call loops, though its other URL works and its
        // first reporter has no mobile number
        final List<Runnable> calls = new ArrayList<Runnable>();
        // Replacing the executor queues each call job in the list instead of running it, so the
        // test counts calls without a modem.
        app.bean("caller", Caller.class).setCallingExecutor(new TaskExecutor() {
            public void execute(Runnable call) {
                calls.add(call); // the modem job itself is tried in GSMCommunicatorLogicTest
            }
        });
        module.setReporters(Arrays.asList(reporter("nomobile", "", 0), reporter("anna", "+420123456789", 1)));
        app.bean("moduleLogic", ModuleFacade.class).updateModule(module);
        app.bean("configLogic", ConfigFacade.class).setPropertyGsmReport(true);
        app.bean("configLogic", ConfigFacade.class).setPropertyUrlCall(1);

        app.bean("mainLoopLogic", MainLoopFacade.class).getData(); // missing.html fails in its second loop
        // Exactly one call job is expected, although both reporters are enabled for calls.
        assertEquals(1, calls.size());
    }

    @Test
    public void urlLogFiltersByModuleAndErrorTypeAndPages() throws Exception {
        MockHttpSession session = app.login();
        String day = ExportTools.getDateFormatter().format(new Date());
        // The urlError codes 0 and 1 select one and two of the day's rows, and a module id with no
        // URLs selects none.
        assertEquals(1, logUrls(session, day, module.getModuleId(), 0).getPager().getRowCount());
        assertEquals(2, logUrls(session, day, module.getModuleId(), 1).getPager().getRowCount());
        assertEquals(0, logUrls(session, day, module.getModuleId() + 1, 3).getPager().getRowCount());
        // Module id 0 does not narrow the result, so both rows match. With itemCount 1 the pager
        // still counts 2 rows while a page holds 1.
        Result all = logUrls(session, day, 0L, 3);
        assertEquals(2, all.getPager().getRowCount());
        assertEquals(1, all.getList().size());
        Long first = ((LogUrlRecordExport) all.getList().get(0)).getLogUrlId();
        // This GET carries only the page number, yet it returns the other row of the same filtered
        // result, so the filter posted before is kept in the session between requests.
        Result second = (Result) ((LogUrlBacking) app.mvc().perform(get("/logUrls.do").session(session)
                .param("page", "2")).andReturn().getModelAndView().getModel().get("logUrlBacking")).getResult();
        assertEquals(1, second.getList().size());
        assertNotEquals(first, ((LogUrlRecordExport) second.getList().get(0)).getLogUrlId());
    }

    /**
     * Posts the URL log filter for one day ("D" range) and returns the result held by the backing
     * object in the model; itemCount 1 makes each page one row long.
     */
    private Result logUrls(MockHttpSession session, String day, Long moduleId, int urlError) throws Exception {
        return ((LogUrlBacking) app.mvc().perform(post("/logUrls.do").session(session).param("range", "D")
                .param("dayString", day).param("moduleId", moduleId.toString())
                .param("urlError", String.valueOf(urlError)).param("itemCount", "1"))
                .andReturn().getModelAndView().getModel().get("logUrlBacking")).getResult();
    }

    /**
     * Returns the statistics rows the controller puts in the model; a day string gives hourly
     * timelines and a month string daily ones, as the first test uses them.
     */
    private StatisticsRow[] statistics(MockHttpSession session, String period) throws Exception {
        return (StatisticsRow[]) app.mvc().perform(get("/showStatistics.do").session(session).param("period", period))
                .andReturn().getModelAndView().getModel().get("statisticsData");
    }

    /** URL errors, URL warnings, pattern errors, pattern warnings, OKs. */
    private static String counts(StatisticsCounterSet set) {
        return set.getUrlErrors() + " " + set.getUrlWarnings() + " " + set.getPatternErrors() + " "
                + set.getPatternWarnings() + " " + set.getOks();
    }

    /**
     * Saves an enabled reporter who accepts calls, with an e-mail built from the name. It returns
     * the stored copy for the module's reporter list.
     */
    private Reporter reporter(String name, String mobile, int order) {
        Reporter reporter = new Reporter();
        reporter.setName(name);
        reporter.setEmail(name + "@localhost");
        reporter.setMobile(mobile);
        reporter.setEnabled(true);
        reporter.setEnabledCall(true);
        reporter.setOrder(order);
        return app.bean("reporterLogic", ReporterFacade.class).updateReporter(reporter);
    }

    /**
     * Saves an enabled URL of ERROR severity under the module, with the address in name and the
     * label in urlName. It returns the stored copy, whose id the patterns need.
     */
    private Url url(String address, String name, int order) throws Exception {
        Url url = new Url();
        url.setName(address);
        url.setUrlName(name);
        url.setEnabled(true);
        url.setSeverity(UrlAndPatternSeverity.ERROR);
        url.setOrder(order);
        return app.bean("urlLogic", UrlFacade.class).updateUrl(url, module.getModuleId());
    }

    /**
     * Saves an enabled pattern under the URL's id. The tests read patterns back only through the
     * pattern log, so nothing is returned.
     */
    private void pattern(Url url, int order, String name, String regExp, PatternComparisonType comparison, int value,
                         UrlAndPatternSeverity severity) throws Exception {
        Pattern pattern = new Pattern();
        pattern.setName(name);
        pattern.setRegExp(regExp);
        pattern.setComparisonType(comparison);
        pattern.setCompareValue(value);
        pattern.setSeverity(severity);
        pattern.setEnabled(true);
        pattern.setOrder(order);
        app.bean("patternLogic", PatternFacade.class).updatePattern(pattern, url.getUrlId());
    }
}
