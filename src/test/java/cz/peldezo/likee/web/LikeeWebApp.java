package cz.peldezo.likee.web;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.File;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Test helper: the application's own XML contexts (root and the main servlet's) on a mock servlet context, as
 * web.xml joins them. The home directory of the tests is target/home (surefire's user.home).
 */
public class LikeeWebApp {

    /**
     * The tests share this file, and whether it exists is how startInstalled decides an install is
     * already done. Deleting it makes the next startInstalled install again on a new database.
     */
    public static final File PROPERTIES = new File(System.getProperty("user.home"), "likee.properties");

    private XmlWebApplicationContext root;
    private XmlWebApplicationContext servlet;
    private MockMvc mvc;

    public LikeeWebApp start() {
        // Creates the home directory before the contexts start, so the properties file has a
        // directory to live in.
        PROPERTIES.getParentFile().mkdirs();
        // Resource paths such as /WEB-INF/... resolve to files under src/main/webapp, relative to
        // the working directory. The tests must therefore run from the module root.
        MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        root = new XmlWebApplicationContext();
        root.setServletContext(servletContext);
        root.setConfigLocation("/WEB-INF/applicationContext.xml");
        root.refresh();
        // The root is published under the standard attribute before the servlet context is
        // refreshed, as ContextLoaderListener would do. Anything that finds the root through the
        // servlet context sees it during that refresh.
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
        servlet = new XmlWebApplicationContext();
        servlet.setParent(root);
        servlet.setServletContext(servletContext);
        servlet.setConfigLocation("/WEB-INF/likee-servlet.xml");
        servlet.refresh();
        mvc = MockMvcBuilders.webAppContextSetup(servlet).build();
        return this;
    }

    /**
     * Closes in the reverse order of start, so the child never outlives its parent.
     */
    public void stop() {
        servlet.close();
        root.close();
    }

    public MockMvc mvc() {
        return mvc;
    }

    /**
     * Looks only in the root context. Beans defined in likee-servlet.xml are not found here.
     */
    public <T> T bean(String name, Class<T> type) {
        return root.getBean(name, type);
    }

    /**
     * Installs Likee on a new HSQLDB file database through the install page, as a user does.
     * @return the session of the user logged in by the install.
     */
    public MockHttpSession install() throws Exception {
        // Each install gets its own directory, so an earlier test database is never reopened.
        File db = new File("target/db-" + System.nanoTime() + "/likee");
        MockHttpSession session = new MockHttpSession();
        // The response is not checked. A failed install only shows later, when the properties file
        // is missing or the login fails.
        mvc.perform(post("/newInstall.do").session(session).param("action", "new").param("databaseType", "HSQLDB")
                .param("dbUrl", "jdbc:hsqldb:file:" + db.getAbsolutePath()).param("dbUsername", "SA").param("dbPassword", "")
                .param("username", "admin").param("password", "secret").param("passwordConfirm", "secret"));
        return session;
    }

    /**
     * Starts Likee on an installed database (installing one first when there is none) with the admin logged in.
     */
    public static LikeeWebApp startInstalled() throws Exception {
        if (!PROPERTIES.exists()) {
            // The installing instance is stopped and a fresh one started, so the returned instance
            // starts with the properties file already present.
            LikeeWebApp initial = new LikeeWebApp().start();
            initial.install();
            initial.stop();
        }
        return new LikeeWebApp().start();
    }

    public MockHttpSession login() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(post("/login.do").session(session).param("username", "admin").param("password", "secret"));
        return session;
    }

    public MockServletContext servletContext() {
        return (MockServletContext) root.getServletContext();
    }
}
