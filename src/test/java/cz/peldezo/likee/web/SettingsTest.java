/*
 * Drives the settings pages of a freshly installed application through MockMvc, with one logged-in
 * session per test. Each test posts a form and expects invalid input to return the same view with
 * an error on the named field. It then expects valid input to redirect and to show up afterwards,
 * either in the model of a later GET or in the Spring beans the application rebuilt. start
 * installs and logs in. stop shuts down and deletes the properties file, so a changed password,
 * trigger or modem setting never reaches the next test.
 */
package cz.peldezo.likee.web;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import cz.peldezo.likee.domain.AtCommand;
import cz.peldezo.likee.web.commands.GsmModemCommand;
import cz.peldezo.likee.web.commands.StartStopCommand;
import cz.peldezo.likee.web.controllers.AtCommandsController;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.SimpleTrigger;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockRequestDispatcher;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Configuration, user details, GSM modem, AT command and start/stop through the real
 * contexts. Each test changes the installed settings, so the install is thrown away afterwards.
 */
public class SettingsTest {

    private LikeeWebApp app;
    private MockMvc mvc;
    private MockHttpSession session;

    @Before
    public void start() throws Exception {
        app = LikeeWebApp.startInstalled();
        mvc = app.mvc();
        session = app.login();
    }

    @After
    public void stop() {
        app.stop();
        LikeeWebApp.PROPERTIES.delete();
    }

    /**
     * Builds a full config form where only the sample time and the daily report vary. The other
     * fields carry fixed values the tests expect to pass validation.
     */
    private MockHttpServletRequestBuilder config(String sampleTime, String dailyReport) {
        return post("/updateConfig.do").session(session).param("action", "update").param("sampleTime", sampleTime)
                .param("dailyReport", dailyReport).param("urlCall", "3").param("patternCall", "10")
                .param("deleteLog", "3").param("mailPeriod", "10000").param("mailPort", "25");
    }

    /**
     * GETs a page with the session and returns one model attribute, used to read back stored
     * settings.
     */
    private Object modelOf(String url, String name) throws Exception {
        return mvc.perform(get(url).session(session)).andReturn().getModelAndView().getModel().get(name);
    }

    @Test
    public void changedTimingRestartsTheContextsWithTheNewTriggers() throws Exception {
        // "every day" is not a cron expression, so the form comes back with an error on
        // dailyReport.
        mvc.perform(config("10000", "every day")).andExpect(view().name("config"))
                .andExpect(model().attributeHasFieldErrors("configCommand", "dailyReport"));

        // A valid cron expression is accepted, and the user is sent on to the restart step.
        mvc.perform(config("10000", "0 30 7 * * ?"))
                .andExpect(redirectedUrl("/restartConfigAfterUpdate.do?activePage=config&activeSubPage=config"));
        // The restart step forwards through a dispatcher named "internal", which the mock servlet
        // context lacks until it is registered here, pointing at /restart.ido.
        app.bean("servletContext", MockServletContext.class)
                .registerNamedDispatcher("internal", new MockRequestDispatcher("/restart.ido"));
        mvc.perform(get("/restartConfigAfterUpdate.do").session(session)).andExpect(redirectedUrl("/updateConfig.do"));
        // After the restart the beans carry the new values: the main loop repeats every 10000 ms
        // and the daily report fires at 7:30.
        assertEquals(10000, app.bean("processMainLoopTrigger", SimpleTrigger.class).getRepeatInterval());
        assertEquals("0 30 7 * * ?", app.bean("processDailyReportTrigger", CronTrigger.class).getCronExpression());
    }

    @Test
    public void changedPasswordNeedsTheOldOneAndLogsInAfterwards() throws Exception {
        // A wrong old password is rejected with an error on oldPassword, even though the new
        // password and its confirmation agree.
        mvc.perform(post("/changeUserDetails.do").session(session).param("oldPassword", "wrong")
                .param("username", "boss").param("password", "new").param("passwordConfirm", "new"))
                .andExpect(view().name("changeUserDetails"))
                .andExpect(model().attributeHasFieldErrors("userDetailsCommand", "oldPassword"));
        // "secret" is the password of the installed login, so this change is accepted.
        mvc.perform(post("/changeUserDetails.do").session(session).param("oldPassword", "secret")
                .param("username", "boss").param("password", "new").param("passwordConfirm", "new"))
                .andExpect(redirectedUrl("/changeUserDetails.do?activePage=config&activeSubPage=userDetails"));
        mvc.perform(get("/changeUserDetails.do").session(session)).andExpect(view().name("changeUserDetails"));

        // After logging out, the new password must log in and lead to the statistics page.
        mvc.perform(get("/logout.do").session(session));
        mvc.perform(post("/login.do").session(session).param("username", "boss").param("password", "new"))
                .andExpect(redirectedUrl("/showStatistics.do?activePage=login"));
    }

    @Test
    public void gsmAddressIsCheckedAndStored() throws Exception {
        // An address without a port is rejected. The "_gsmReport" marker, sent without
        // "gsmReport", sends the checkbox as unchecked.
        StartStopCommand startStop = (StartStopCommand) mvc.perform(post("/gsmModem.do").session(session)
                .param("pin", "4321").param("ipAddress", "127.0.0.1").param("comPortName", "").param("_gsmReport", "on"))
                .andExpect(view().name("atcommands"))
                .andExpect(model().attributeHasFieldErrors("gsmModemCommand", "ipAddress"))
                .andReturn().getModelAndView().getModel().get("startStopCommand");
        // The error view still carries the start/stop form, set to return to the AT commands page.
        assertEquals(AtCommandsController.class.getName(), startStop.getJspCalling());

        // With a port the address is accepted, and the user goes on to the GSM restart step.
        mvc.perform(post("/gsmModem.do").session(session).param("pin", "4321").param("ipAddress", "127.0.0.1:7001")
                .param("comPortName", "").param("_gsmReport", "on"))
                .andExpect(redirectedUrl("/restartGsmAfterUpdate.do?activePage=atCommands&activeSubPage=atCommands"));
        GsmModemCommand gsm = (GsmModemCommand) modelOf("/gsmModem.do", "gsmModemCommand");
        assertEquals("127.0.0.1:7001", gsm.getIpAddress());
        assertEquals("4321", gsm.getPin());

        // with GSM report on, a PIN must be a number up to 9999, or empty for a SIM card without PIN
        mvc.perform(post("/gsmModem.do").session(session).param("pin", "12a4").param("ipAddress", "127.0.0.1:7001")
                .param("comPortName", "").param("gsmReport", "true"))
                .andExpect(model().attributeHasFieldErrors("gsmModemCommand", "pin"));
        // An empty PIN is accepted with GSM report on, and this save redirects to the modem page
        // rather than to the restart step.
        mvc.perform(post("/gsmModem.do").session(session).param("pin", "").param("ipAddress", "127.0.0.1:7001")
                .param("comPortName", "").param("gsmReport", "true"))
                .andExpect(redirectedUrl("/gsmModem.do?activePage=atCommands&activeSubPage=atCommands"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void atCommandIsEdited() throws Exception {
        mvc.perform(get("/updateAtCommand.do").session(session).param("atCommandId", "2"))
                .andExpect(view().name("atcommand"));
        // Saves command 2 under the name "call" with a new value and OK response.
        mvc.perform(post("/updateAtCommand.do").session(session).param("atCommandId", "2").param("atCommandName", "call")
                .param("atCommandValue", "ATDT").param("atCommandOkResponse", "OK|RING"));
        String call = null;
        // Reads the commands back from the modem page and picks the one with the new name;
        // "OK|RING" is kept as one string.
        for (AtCommand command : (List<AtCommand>) modelOf("/gsmModem.do", "atCommands")) {
            if ("call".equals(command.getAtCommandName())) {
                call = command.getAtCommandValue() + " " + command.getAtCommandOkResponse();
            }
        }
        assertEquals("ATDT OK|RING", call);
    }

    @Test
    public void startStopTogglesMonitoringAndReturnsToItsPage() throws Exception {
        // Monitoring is off right after an install.
        assertEquals(false, ((StartStopCommand) modelOf("/gsmModem.do", "startStopCommand")).getEnabled());
        // jspCalling names the controller whose page the toggle returns to, here the modem page.
        mvc.perform(post("/startStop.do").session(session).param("jspCalling", AtCommandsController.class.getName()))
                .andExpect(redirectedUrl("/gsmModem.do"));
        assertEquals(true, ((StartStopCommand) modelOf("/gsmModem.do", "startStopCommand")).getEnabled());
    }
}
