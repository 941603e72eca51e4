/*
 * Drives the reporter, module, URL and pattern pages through MockMvc with a logged-in session and
 * checks every change by reading rows back from the models of the list pages. Each test starts the
 * application on the installed database, which is reused between tests. All created names
 * therefore carry a per-instance suffix, and lookups match by that name. Deleting a row only
 * disables it: the row stays on its list page with enabled false, and the activate pages set it
 * back. Bulk actions send selected ids to the list pages. Invalid forms return their form view
 * with a field error and store nothing.
 */
package cz.peldezo.likee.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import cz.peldezo.likee.domain.Module;
import cz.peldezo.likee.domain.Pattern;
import cz.peldezo.likee.domain.Reporter;
import cz.peldezo.likee.domain.Url;
import cz.peldezo.likee.domain.UrlAndPatternSeverity;
import cz.peldezo.likee.web.commands.ModuleCommand;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Modules, URLs of a module, patterns of a URL and reporters as a user drives their pages:
 * rows are created, edited, disabled and enabled again, and each change is seen on the list page.
 */
public class ModulesUrlsPatternsReportersTest {

    private LikeeWebApp app;
    private MockMvc mvc;
    private MockHttpSession session;
    /**
     * A nanosecond timestamp appended to every name, so rows left by earlier tests or runs on the
     * same database cannot match the lookups.
     */
    private final String n = Long.toString(System.nanoTime());

    /**
     * Every test gets a freshly started application and a logged-in admin session, which perform
     * attaches to each request.
     */
    @Before
    public void start() throws Exception {
        app = LikeeWebApp.startInstalled();
        mvc = app.mvc();
        session = app.login();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void reporters() throws Exception {
        // The new reporter has calls enabled; success redirects to the reporters list.
        perform(post("/newReporter.do").param("action", "new").param("name", "Alice" + n).param("mobile", "+420123456789")
                .param("email", "alice@example.com").param("enabledCall", "true").param("enabled", "true").param("order", "1"))
                .andExpect(redirectedUrl("/reporters.do?activePage=reporters"));
        Reporter reporter = reporter("Alice" + n);
        assertTrue(reporter.getEnabledCall() && reporter.getEnabled());
        String id = reporter.getReporterId().toString();
        // The update omits enabledCall, and the stored flag becomes false, as checked below.
        perform(post("/updateReporter.do").param("action", "update").param("reporterId", id).param("name", "Alice" + n)
                .param("mobile", "+420111222333").param("email", "alice2@example.com").param("enabled", "true").param("order", "2"));
        reporter = reporter("Alice" + n);
        assertEquals("+420111222333", reporter.getMobile());
        assertEquals("alice2@example.com", reporter.getEmail());
        assertFalse(reporter.getEnabledCall());

        // The disabled reporter is still listed, so the lookup finds it and reads enabled as
        // false.
        perform(get("/deleteReporter.do").param("reporterId", id));
        assertFalse(reporter("Alice" + n).getEnabled());
        perform(get("/activateReporter.do").param("reporterId", id));
        assertTrue(reporter("Alice" + n).getEnabled());
    }

    @Test
    public void modules() throws Exception {
        // Each reporter id is read back from the list page after creation and is then bound to the
        // module's report field.
        Long alice = newReporter("Alice" + n);
        Long bob = newReporter("Bob" + n);
        perform(newModule("Shop" + n, alice, bob)).andExpect(redirectedUrl("/modules.do?activePage=modules"));
        perform(newModule("Blog" + n, bob));
        String shop = module("Shop" + n).getModuleId().toString();
        String blog = module("Blog" + n).getModuleId().toString();
        // Compared as sets, since the order of the ids in the form is not checked.
        assertEquals(new HashSet<Long>(Arrays.asList(alice, bob)), reportersOf(shop));

        // Sending one report value replaces the module's reporters, so only that id remains. The
        // rename changes the name that later lookups use.
        perform(post("/updateModule.do").param("action", "update").param("moduleId", shop).param("name", "Shop2" + n)
                .param("order", "3").param("enabled", "true").param("report", bob.toString()));
        assertEquals(new HashSet<Long>(Arrays.asList(bob)), reportersOf(shop));
        assertEquals(3, module("Shop2" + n).getOrder().intValue());

        perform(get("/deleteModule.do").param("moduleId", shop));
        assertFalse(module("Shop2" + n).getEnabled());
        perform(get("/activateModule.do").param("moduleId", shop));
        assertTrue(module("Shop2" + n).getEnabled());
        // The parameter is repeated once per selected module id, and the action value chooses
        // between disabling and enabling.
        perform(get("/modules.do").param("action", "delete").param("selectedModules", shop, blog));
        assertFalse(module("Shop2" + n).getEnabled() || module("Blog" + n).getEnabled());
        perform(get("/modules.do").param("action", "activate").param("selectedModules", shop, blog));
        assertTrue(module("Shop2" + n).getEnabled() && module("Blog" + n).getEnabled());
        // the buttons pressed with nothing selected change nothing
        perform(get("/modules.do").param("action", "delete")).andExpect(redirectedUrl("/modules.do?activePage=modules"));
        // This module was enabled just before, so it is still enabled only if the empty delete
        // changed nothing.
        assertTrue(module("Blog" + n).getEnabled());
    }

    @Test
    public void urlsOfAModule() throws Exception {
        perform(newModule("Shop" + n, newReporter("Alice" + n)));
        String module = module("Shop" + n).getModuleId().toString();
        // The URL pages return to this list, and its address carries the module id.
        String urls = "/urls.do?activePage=modules&moduleId=" + module;
        perform(newUrl(module, "About")).andExpect(redirectedUrl(urls));
        perform(newUrl(module, "Login"));
        String about = url(module, "About").getUrlId().toString();
        String login = url(module, "Login").getUrlId().toString();

        // The url parameter is the address and urlName is the label. The row is found by its
        // label, and its name holds the address.
        perform(post("/updateUrl.do").param("action", "update").param("moduleId", module).param("urlId", login)
                .param("url", "http://localhost/index.do").param("urlName", "Login").param("order", "2")
                .param("severity", "WARNING").param("enabled", "true")).andExpect(redirectedUrl(urls));
        assertEquals("http://localhost/index.do", url(module, "Login").getName());
        assertEquals(UrlAndPatternSeverity.WARNING, url(module, "Login").getSeverity());

        perform(get("/deleteUrl.do").param("urlId", about)).andExpect(redirectedUrl(urls));
        assertFalse(url(module, "About").getEnabled());
        perform(get("/activateUrl.do").param("urlId", about));
        assertTrue(url(module, "About").getEnabled());
        // Unlike the modules page, bulk actions here are chosen by the presence of a delete or
        // activate parameter.
        perform(get("/urls.do").param("delete", "delete").param("moduleId", module).param("selectedUrls", about, login));
        assertFalse(url(module, "About").getEnabled() || url(module, "Login").getEnabled());
        perform(get("/urls.do").param("activate", "activate").param("moduleId", module).param("selectedUrls", about, login));
        assertTrue(url(module, "About").getEnabled() && url(module, "Login").getEnabled());
        // With no ids selected, the page only redirects back to the list.
        perform(get("/urls.do").param("delete", "delete").param("moduleId", module)).andExpect(redirectedUrl(urls));
    }

    @Test
    public void patternsOfAUrl() throws Exception {
        perform(newModule("Shop" + n, newReporter("Alice" + n)));
        String module = module("Shop" + n).getModuleId().toString();
        perform(newUrl(module, "About"));
        String url = url(module, "About").getUrlId().toString();
        // The pattern pages return to the list of this URL's patterns.
        String patterns = "/patterns.do?activePage=modules&urlId=" + url;
        perform(newPattern(url, "Version", "Version ([0-9]+)")).andExpect(redirectedUrl(patterns));
        perform(newPattern(url, "Title", "<title>(.*)</title>"));
        String version = pattern(url, "Version").getPatternId().toString();
        String title = pattern(url, "Title").getPatternId().toString();

        // Changes the expression, comparison type, vital value, severity and order of one pattern.
        // Only the expression and the vital value are checked afterwards.
        perform(post("/updatePattern.do").param("action", "update").param("urlId", url).param("patternId", version)
                .param("name", "Version").param("regExp", "Version: ([0-9]+)").param("comparisonType", "EQUALS")
                .param("vital", "7").param("severity", "WARNING").param("order", "5").param("enabled", "true"))
                .andExpect(redirectedUrl(patterns));
        Pattern pattern = pattern(url, "Version");
        assertEquals("Version: ([0-9]+)", pattern.getRegExp());
        assertEquals(7, pattern.getVital().intValue());

        perform(get("/deletePattern.do").param("patternId", title)).andExpect(redirectedUrl(patterns));
        assertFalse(pattern(url, "Title").getEnabled());
        perform(get("/activatePattern.do").param("patternId", title));
        assertTrue(pattern(url, "Title").getEnabled());
        // An id that matches no pattern redirects to the modules list instead of a patterns list.
        perform(get("/deletePattern.do").param("patternId", "999999")).andExpect(redirectedUrl("/modules.do?activePage=modules"));
        // Same bulk scheme as on the URL page: a delete or activate parameter plus one
        // selectedPatterns value per id.
        perform(get("/patterns.do").param("delete", "delete").param("urlId", url).param("selectedPatterns", version, title));
        assertFalse(pattern(url, "Version").getEnabled() || pattern(url, "Title").getEnabled());
        perform(get("/patterns.do").param("activate", "activate").param("urlId", url).param("selectedPatterns", version, title));
        assertTrue(pattern(url, "Version").getEnabled() && pattern(url, "Title").getEnabled());
        perform(get("/patterns.do").param("delete", "delete").param("urlId", url)).andExpect(redirectedUrl(patterns));
    }

    @Test
    public void formErrorsStoreNothing() throws Exception {
        // A malformed email returns the reporter form with an error on the email field.
        perform(post("/newReporter.do").param("action", "new").param("name", "Bad" + n).param("mobile", "+420123456789")
                .param("email", "bad-at-example.com").param("enabled", "true").param("order", "1"))
                .andExpect(view().name("reporter")).andExpect(model().attributeHasFieldErrors("reporterCommand", "email"));
        // A mobile of 12345 is rejected in the same way. After both attempts, no reporter with
        // that name exists.
        perform(post("/newReporter.do").param("action", "new").param("name", "Bad" + n).param("mobile", "12345")
                .param("email", "bad@example.com").param("enabled", "true").param("order", "1"))
                .andExpect(view().name("reporter")).andExpect(model().attributeHasFieldErrors("reporterCommand", "mobile"));
        assertNull(reporter("Bad" + n));

        // A module with no reporters fails on the report field. The marker parameter sent by
        // newModule makes the empty selection part of the request.
        perform(newModule("NoReporters" + n)).andExpect(view().name("module"))
                .andExpect(model().attributeHasFieldErrors("moduleCommand", "report"));
        assertNull(module("NoReporters" + n));

        perform(newModule("Shop" + n, newReporter("Alice" + n)));
        String module = module("Shop" + n).getModuleId().toString();
        perform(newUrl(module, "About"));
        String url = url(module, "About").getUrlId().toString();
        // An empty regular expression is a field error on regExp.
        perform(newPattern(url, "NoRegex", "")).andExpect(view().name("pattern"))
                .andExpect(model().attributeHasFieldErrors("patternCommand", "regExp"));
        assertNull(pattern(url, "NoRegex"));
    }

    /**
     * Every request in this class goes through here, so each one carries the logged-in session.
     */
    private ResultActions perform(MockHttpServletRequestBuilder request) throws Exception {
        return mvc.perform(request.session(session));
    }

    /**
     * Creates a reporter with fixed contact data and returns its id by finding it on the list page
     * by name.
     */
    private Long newReporter(String name) throws Exception {
        perform(post("/newReporter.do").param("action", "new").param("name", name).param("mobile", "+420123456789")
                .param("email", "r@example.com").param("enabled", "true").param("order", "1"));
        return reporter(name).getReporterId();
    }

    /**
     * The _report parameter is Spring's field marker for the multi-valued report field. With it, a
     * module posted with no reporters binds an empty selection. Each given id is added as another
     * report value.
     */
    private MockHttpServletRequestBuilder newModule(String name, Long... reporters) {
        MockHttpServletRequestBuilder request = post("/newModule.do").param("action", "new").param("name", name)
                .param("order", "1").param("enabled", "true").param("_report", "on");
        for (Long reporter : reporters) {
            request.param("report", reporter.toString());
        }
        return request;
    }

    /**
     * A URL with a fixed address, ERROR severity and order 1, created enabled; only the module and
     * the label vary.
     */
    private MockHttpServletRequestBuilder newUrl(String moduleId, String urlName) {
        return post("/newUrl.do").param("action", "new").param("moduleId", moduleId).param("url", "http://localhost/")
                .param("urlName", urlName).param("order", "1").param("severity", "ERROR").param("enabled", "true");
    }

    /**
     * A pattern with comparison type NO, ERROR severity and order 1, created enabled. The caller
     * supplies the expression, which is empty in the error test.
     */
    private MockHttpServletRequestBuilder newPattern(String urlId, String name, String regExp) {
        return post("/newPattern.do").param("action", "new").param("urlId", urlId).param("name", name)
                .param("regExp", regExp).param("comparisonType", "NO").param("severity", "ERROR").param("order", "1")
                .param("enabled", "true");
    }

    /**
     * Opens the module's edit form and reads the ids bound in its moduleCommand. The set drops
     * both order and duplicates.
     */
    private Set<Long> reportersOf(String moduleId) throws Exception {
        return new HashSet<Long>(((ModuleCommand) perform(get("/updateModule.do").param("moduleId", moduleId)).andReturn().getModelAndView()
                .getModel().get("moduleCommand")).getReport());
    }

    /**
     * Each lookup reads a list page and returns the first row with the given property value, or
     * null.
     */
    private Reporter reporter(String name) throws Exception {
        return row(get("/reporters.do"), "reporters", "name", name);
    }

    private Module module(String name) throws Exception {
        return row(get("/modules.do"), "modules", "name", name);
    }

    /**
     * URLs are matched by label within one module, and patterns by name within one URL.
     */
    private Url url(String moduleId, String urlName) throws Exception {
        return row(get("/urls.do").param("moduleId", moduleId), "urls", "urlName", urlName);
    }

    private Pattern pattern(String urlId, String name) throws Exception {
        return row(get("/patterns.do").param("urlId", urlId), "patterns", "name", name);
    }

    /** The row of the list page whose property has the value, or null. */
    @SuppressWarnings("unchecked")
    private <T> T row(MockHttpServletRequestBuilder listPage, String attribute, String property, String value)
            throws Exception {
        // Iterates the list that the page put into its model under the given attribute.
        for (T row : (List<T>) perform(listPage).andReturn().getModelAndView().getModel().get(attribute)) {
            // BeanWrapperImpl reads the property through its getter, so every row type works here.
            // Calling equals on the given value tolerates a row whose property is null.
            if (value.equals(new BeanWrapperImpl(row).getPropertyValue(property))) {
                return row;
            }
        }
        // Null lets callers assert that a rejected form stored no row.
        return null;
    }
}
