/*
 * Exercises the web application through its real contexts with MockMvc. It covers a fresh install
 * when no settings file exists, the rejection of bad install input, and login, logout and access
 * to secured pages on an installed database. Installation writes the settings file, and the
 * application reads it only when it starts. The first test therefore stops and restarts the
 * application to see the installed state. Sessions are plain mock objects that the test keeps and
 * passes with each request, which lets one session outlive an application restart.
 */
package cz.peldezo.likee.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.FileInputStream;
import java.util.Properties;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;

/**
 * Install, log in / log out and the secured area, about, through the real contexts and controllers.
 */
public class InstallAndLoginTest {

    /**
     * Started by each test and stopped after it.
     */
    private LikeeWebApp app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void installWritesSettingsLogsInAndLeavesTheInitialDatabase() throws Exception {
        // Removing the settings file starts the application uninstalled. The index then redirects
        // to the install page, and statistics show the initial-database error.
        LikeeWebApp.PROPERTIES.delete();
        app = new LikeeWebApp().start();
        MockMvc mvc = app.mvc();
        mvc.perform(get("/index.do")).andExpect(redirectedUrl("/newInstall.do"));
        mvc.perform(get("/newInstall.do")).andExpect(view().name("install"));
        mvc.perform(get("/showStatistics.do")).andExpect(view().name("error/initialDatabase"));

        // The helper posts the install form for a new HSQLDB file database under target and
        // returns the session that the install logged in.
        MockHttpSession session = app.install();
        assertNotNull(session.getAttribute("controllerUser"));
        Properties properties = new Properties();
        properties.load(new FileInputStream(LikeeWebApp.PROPERTIES));
        // The settings file must hold the driver of the chosen database type and a sample time of
        // 360000.
        assertEquals("org.hsqldb.jdbcDriver", properties.getProperty("hibernate.connection.driver_class"));
        assertEquals("360000", properties.getProperty("sample_time"));
        app.stop();

        // the restart after install: the contexts now run on the new database
        app = new LikeeWebApp().start();
        mvc = app.mvc();
        mvc.perform(get("/index.do")).andExpect(redirectedUrl("/showStatistics.do"));
        mvc.perform(get("/newInstall.do")).andExpect(view().name("error/notInitialDatabase"));
        // The session from the install is reused after the restart and still reaches the
        // statistics page.
        mvc.perform(get("/showStatistics.do").session(session)).andExpect(view().name("statistics"));
    }

    @Test
    public void installRefusesAnEmptyUrlAndAnUnreachableDatabase() throws Exception {
        LikeeWebApp.PROPERTIES.delete();
        app = new LikeeWebApp().start();
        MockMvc mvc = app.mvc();
        // An empty database URL is a field error, so the install page is shown again.
        mvc.perform(post("/newInstall.do").param("action", "new").param("databaseType", "HSQLDB").param("dbUrl", "")
                .param("dbUsername", "SA").param("username", "admin").param("password", "a").param("passwordConfirm", "a"))
                .andExpect(view().name("install")).andExpect(model().attributeHasFieldErrors("installCommand", "dbUrl"));
        // Port 1 on the local host is expected to refuse the connection, which leads to the
        // connection error page.
        mvc.perform(post("/newInstall.do").param("action", "new").param("databaseType", "MySQL")
                .param("dbUrl", "jdbc:mysql://localhost:1/likee").param("dbUsername", "likee").param("dbPassword", "x")
                .param("username", "admin").param("password", "a").param("passwordConfirm", "a"))
                .andExpect(view().name("error/cantConnectToDb"));
        // Neither failed attempt may leave a settings file behind.
        assertTrue(!LikeeWebApp.PROPERTIES.exists());
    }

    @Test
    public void loginLogoutAndTheSecuredArea() throws Exception {
        // Installs a database first only when no settings file exists yet, so later tests reuse
        // that installation.
        app = LikeeWebApp.startInstalled();
        MockMvc mvc = app.mvc();
        // Without a logged-in session, a secured page redirects to login.
        mvc.perform(get("/modules.do")).andExpect(redirectedUrl("/login.do"));

        MockHttpSession session = new MockHttpSession();
        mvc.perform(post("/login.do").session(session).param("username", "admin").param("password", "wrong"))
                .andExpect(view().name("login")).andExpect(model().attributeHasFieldErrors("loginCommand", "password"));
        // A failed login leaves the session without a user.
        assertNull(session.getAttribute("controllerUser"));
        // The password is the one the install helper set for admin.
        mvc.perform(post("/login.do").session(session).param("username", "admin").param("password", "secret"))
                .andExpect(redirectedUrl("/showStatistics.do?activePage=login"));
        mvc.perform(get("/modules.do").session(session)).andExpect(view().name("modules"));
        JdbcTemplate database = new JdbcTemplate(app.bean("dataSource", DataSource.class));
        // HSQLDB lists its open sessions in this system table. Equal counts before and after the
        // page therefore mean the page left no session open.
        String sessions = "select count(*) from information_schema.system_sessions";
        int openSessions = database.queryForInt(sessions);
        mvc.perform(get("/about.do").session(session)).andExpect(view().name("about"))
                .andExpect(model().attribute("databaseUsername", "SA"));
        assertEquals(openSessions, database.queryForInt(sessions)); // the about page closes its connection

        // After logout the same session object is sent again, and the request must be redirected
        // to login.
        mvc.perform(get("/logout.do").session(session));
        mvc.perform(get("/modules.do").session(session)).andExpect(redirectedUrl("/login.do"));
    }
}
