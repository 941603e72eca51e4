/*
 * Restarts the application's configuration: first the main Spring application context through
 * RestartFacade, then the context of the servlet registered as "internal", reached by an
 * in-process request. Three GET endpoints trigger the restart and redirect to the index, the
 * settings page or the GSM modem page; the after-install one runs only while connected to the
 * initial database, the other two only when not. Spring hands in the application and servlet
 * contexts through the two setters, and restart depends on both being set.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.RestartFacade;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.context.ServletContextAware;

/**
 * Slouzi k restartu internich servletu pro restart konfigurace.
 * @see RestartFacade
 */
@Controller
public class RestartController implements ApplicationContextAware, ServletContextAware {

    @Autowired
    private RestartFacade restartLogic;
    
    @Autowired
    private LikeeUtilsFacade likeeUtilsLogic;
    
    /**
     * Set by setApplicationContext and passed to the facade as the context to restart.
     */
    private ApplicationContext ctx;
    /**
     * Set by setServletContext and used to find the internal servlet's dispatcher.
     */
    private ServletContext servletContext;
    protected final Log logger = LogFactory.getLog(getClass());



    @RequestMapping(value = "/restartAfterInstall.do", method = RequestMethod.GET)
    public String onRestartAfterInstall(Model m, HttpSession session) {
        // Inverted check: this restart belongs to the end of installation, so it is refused unless
        // the initial database is in use.
        if (!likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/notInitialDatabase";
        }
        restart();
        logger.info("Redirecting to index.do.");
        return "redirect:/index.do";
    }

    /**
     * Restartuje konfiguraci po aktualizaci konfigurace.
     * @param m model
     * @return vraci redirect navratu na stranku nastaveni.
     */
    @RequestMapping(value = "/restartConfigAfterUpdate.do", method = RequestMethod.GET)
    public String onRestartConfigAfterUpdate(Model m) {
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        restart();
        logger.info("Redirecting to updateConfig.do.");
        return "redirect:/updateConfig.do";
    }

    @RequestMapping(value = "/restartGsmAfterUpdate.do", method = RequestMethod.GET)
    public String onRestartGsmConfigAfterUpdate(Model m) {
        if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
            return "error/initialDatabase";
        }
        restart();
        logger.info("Redirecting to updateConfig.do.");
        return "redirect:/gsmModem.do";
    }
    
    /**
     * Samotny restart jednotlivych aplikacnich kontextu.
     */
    private void restart() {
        logger.info("Restarting main application context.");
        restartLogic.restartApplicationContext(ctx);
        logger.info("Request restart of internal servlet's application context.");
        // The dispatcher targets the servlet by its registered name "internal", not by a URL
        // mapping.
        RequestDispatcher dispatcher = servletContext.getNamedDispatcher("internal");

        // No real client request is forwarded here, so a mock GET to /restart.ido is built and
        // included into the internal servlet to request the restart of that servlet's context; the
        // mock response is discarded.
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/restart.ido");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // Failures of the include are logged at SEVERE through java.util.logging and not rethrown,
        // so the caller still redirects and "Restart finished." is still logged.
        try {
            dispatcher.include(request, response);
        } catch (ServletException ex) {
            Logger.getLogger(RestartController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(RestartController.class.getName()).log(Level.SEVERE, null, ex);
        }
        logger.info("Restart finished.");
    }

    @Override
    public void setApplicationContext(ApplicationContext ctx) throws BeansException {
        this.ctx = ctx;
    }

    @Override
    public void setServletContext(ServletContext context) {
        this.servletContext = context;
    }
}
