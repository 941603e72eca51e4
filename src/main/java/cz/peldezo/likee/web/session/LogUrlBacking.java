package cz.peldezo.likee.web.session;

import cz.peldezo.likee.business.services.TimePeriodInterface;
import cz.peldezo.likee.dao.query.Pager;
import cz.peldezo.likee.dao.query.Result;
import cz.peldezo.likee.web.commands.LogUrlCommand;

import javax.servlet.http.HttpSession;

import org.springframework.ui.Model;

/**
 * Backing bean for LogUrl page.
 */
public class LogUrlBacking extends TimeFilterBacking {

	/** Name of itself in session */
	public static final String NAME_SELF = "logUrlBacking";

	/** Ordering keys used in web requests */
	private static final String[] ORDERING_WEB_KEYS = {
		"dateTime",
		"moduleName", 
		"urlName", 
		"timeLoop"};

	/** Property names matching the ordering web keys */
	private static final String[] ORDERING_PROPERTY_NAMES = {
		"dateTime", 
		"", 
		"", 
		""};

	/** Pager for result of query */
	private Pager pager = new Pager();

	/** Command with set up of filter */
	private LogUrlCommand logUrlCommand;

	/** Result of last query */
	private Result result;

	/**
	 * Initialize unitialized values of object.
	 */
	private LogUrlBacking(TimePeriodInterface timePeriod) throws Exception {
		super(timePeriod);

		// Fifty rows per page.
		pager.setPageSize(50);
		// The two arrays pair by index. Only "dateTime" has a property name, and the other keys
		// map to an empty string.
		pager.setupWebRequestOrdering(ORDERING_WEB_KEYS, ORDERING_PROPERTY_NAMES);

		logUrlCommand = new LogUrlCommand();
	}

	/**
	 * Try get LogUrlBacking from session
	 * @param session Session of user.
	 * @return If LogUrlBacking is already in session, its returned. If not, new one is created. 
	 */
	public static LogUrlBacking getInstance(HttpSession session, TimePeriodInterface timePeriod) throws Exception {
		// One instance per session, stored under NAME_SELF, so the filter, pager and last result
		// carry over between requests.
		LogUrlBacking logUrlBacking = (LogUrlBacking)session.getAttribute(NAME_SELF);
		if (logUrlBacking == null) {
			logUrlBacking = new LogUrlBacking(timePeriod);
			// The filter is set up only when the instance is first created. An instance already in
			// the session keeps its filter, and the timePeriod argument is then not used.
			logUrlBacking.getLogUrlCommand().setupFilter();

			session.setAttribute(NAME_SELF, logUrlBacking);
		}
		return logUrlBacking;
	}

	/**
	 * Try get LogUrlBacking from session
	 * @param session Session of user.
	 * @return If LogUrlBacking is already in session, its returned. If not, null. 
	 */
	public static LogUrlBacking getInstanceIfExists(HttpSession session) {
		// This method never creates an instance, so callers must handle null.
		LogUrlBacking logUrlBacking = (LogUrlBacking)session.getAttribute(NAME_SELF);

		return logUrlBacking;
	}

	/** Bind this object to model */
	public void bindToModel(Model m) {
		m.addAttribute(NAME_SELF, this);
		logUrlCommand.bindToModel(m);
	}

	/** -- Accessors -- */

	public Pager getPager() {
		return pager;
	}

	public void setPager(Pager pager) {
		this.pager = pager;
	}

	public LogUrlCommand getLogUrlCommand() {
		return logUrlCommand;
	}

	public void setLogUrlCommand(LogUrlCommand logUrlCommand) {
		this.logUrlCommand = logUrlCommand;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
		// The pager is replaced by the result's pager, so paging follows the last query. The
		// result must not be null here.
		this.pager = result.getPager();
	}

	public String[] getOrderingWebKeys() {
		// The shared static array itself is returned, so changing it affects every instance.
		return ORDERING_WEB_KEYS;
	}


}
