/*
 * Shows log URL records page by page. The state lives in a session LogUrlBacking that holds the
 * command, its filter and the pager. The GET handler picks the date range in one of three ways:
 * from a statistics-bar link (module plus an hour), from a saved end date under dateTo, or from
 * the StatisticsPeriod under period. It then queries the history and sets the range fields of the
 * form. The POST handler validates a submitted filter, stores a new period and clears dateTo, so
 * the next GET uses that period, and then queries again. Both handlers store their state under the
 * session keys logUrlBacking, period and dateTo.
 */
package cz.peldezo.likee.web.controllers;

import cz.peldezo.likee.business.facade.LikeeUtilsFacade;
import cz.peldezo.likee.business.facade.LogUrlFacade;
import cz.peldezo.likee.business.facade.LoginFacade;
import cz.peldezo.likee.business.services.ExportTools;
import cz.peldezo.likee.business.services.Utils;
import cz.peldezo.likee.dao.filter.LogUrlRecordFilter;
import cz.peldezo.likee.dao.query.Result;
import cz.peldezo.likee.dao.statistics.StatisticsPeriod;
import cz.peldezo.likee.domain.StatisticsPeriodType;
import cz.peldezo.likee.web.commands.LogUrlCommand;
import cz.peldezo.likee.web.session.LogUrlBacking;
import cz.peldezo.likee.web.validation.TimeFilterValidator;

import java.util.Calendar;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.Errors;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
public class LogUrlPagerController implements LoginSecuredAreaController {

	/**
	 * Session key for the end of a one-hour window opened from a statistics link. While it is
	 * present, GET keeps that end instead of the period's end.
	 */
	public static String DATE_TO_SESSION = "dateTo";
	/**
	 * Session key holding a StatisticsPeriod. Its type decides between the day and month range
	 * fields.
	 */
	private static final String PERIOD = "period";

	@Autowired
	private LogUrlFacade logUrlLogic;
	@Autowired
	private LikeeUtilsFacade likeeUtilsLogic;
	@Autowired
	private TimeFilterValidator timeFilterValidator;
	@Autowired
	private LoginFacade loginLogic;
	public static final String LOG_URL = "logUrl";
	public static final String NAME_PERIODS = "periods";

	@RequestMapping(value = "/logUrls.do", method = RequestMethod.GET)
	public String onLogUrls(HttpSession session, Model m, @RequestParam(value = "page", required = false) String page,
			@RequestParam(value = "order", required = false) String order,
			@RequestParam(value = "period", required = false) String period,
			@RequestParam(value = "module", required = false) Long module) throws Exception {
		Utils.setActivePageToModel(m, LOG_URL);
		loginLogic.loginWhenEmptyUser(session, m);
		if (likeeUtilsLogic.isConnectedToInitialDatabase()) {
			return "error/initialDatabase";
		}

		// Checked before getInstance, because on the first visit, with no backing yet, the
		// requested order is replaced by newest first.
		LogUrlBacking logUrlBacking = (LogUrlBacking) session.getAttribute("logUrlBacking");
		if (logUrlBacking == null) {
			order = "dateTime.desc";
		}

		LogUrlBacking backing = LogUrlBacking.getInstance(session, logUrlLogic);
		LogUrlCommand logUrlCommand = backing.getLogUrlCommand();
		backing.bindMonthListToModel(m);

		LogUrlRecordFilter filter = backing.getLogUrlCommand().getLogUrlFilter();
		// The filter is created on demand, so the date settings below always have a target.
		if (filter == null) {
			backing.getLogUrlCommand().setupFilter();
			filter = backing.getLogUrlCommand().getLogUrlFilter();
		}

		// a module's log of one hour, as linked from a statistics bar
		if (module != null && period != null) {
			logUrlCommand.setModuleId(module);
			logUrlCommand.setUrlError(2);
			filter.setModuleId(module);
			Date dateFrom = dateFromFilter(period);
			filter.setDateFrom(dateFrom);
			Date dateTo = dateToFilter(dateFromFilter(period));
			filter.setDateTo(dateTo);
			filter.setUrlError(2);
			order = "dateTime";
			page = "1";
			session.setAttribute(DATE_TO_SESSION, dateTo);
		} else {
			// With no saved window end, the range comes from the session period. A default period
			// is stored first when none exists.
			if (session.getAttribute(DATE_TO_SESSION) == null) {
				StatisticsPeriod aggregatedPeriod = (StatisticsPeriod) session.getAttribute(PERIOD);
				if (aggregatedPeriod == null) {
					aggregatedPeriod = StatisticsController.getPeriodWhenNotInSession();
					session.setAttribute(PERIOD, aggregatedPeriod);
				}
				filter.setDateTo(aggregatedPeriod.getTo());
				filter.setDateFrom(aggregatedPeriod.getFrom());
			} else {
				// The saved window end is reused, and the start is taken from the command's
				// current filter.
				filter.setDateTo((Date) session.getAttribute(DATE_TO_SESSION));
				filter.setDateFrom(logUrlCommand.getFilter().getDateFrom());
			}
		}

		// Applies the requested page and order, which may be null, to the session pager before the
		// query.
		backing.getPager().updateByWebRequest(null, page, order);

		Result result = logUrlLogic.getLogUrlHistory(filter, backing.getPager());

		m.addAttribute("modules", logUrlLogic.getAllModules());
		backing.setResult(result);

		// The module branch does not set a period, so one is ensured here before its type and
		// start are read.
		if (session.getAttribute(PERIOD) == null) {
			session.setAttribute(PERIOD, StatisticsController.getPeriodWhenNotInSession());
		}
		Date date = ((StatisticsPeriod) session.getAttribute(PERIOD)).getFrom();
		// A DAY period fills the day field with its start formatted as a date. Any other type,
		// including null, fills the month field instead.
		if (((StatisticsPeriod) session.getAttribute(PERIOD)).getType() == StatisticsPeriodType.DAY) {
			logUrlCommand.setRange("D");
			logUrlCommand.setDayString(ExportTools.getDateFormatter().format(date));
		} else {
			logUrlCommand.setRange("M");
			logUrlCommand.setMonthString(ExportTools.getMonthFormatter().format(date));
		}

		m.addAttribute("logUrlCommand", logUrlCommand);
		m.addAttribute("logUrlBacking", backing);
		// Stored back so the next request sees the same command, filter, pager and result.
		session.setAttribute("logUrlBacking", backing);
		return "logUrls";
	}

	@RequestMapping(value = "/logUrls.do", method = RequestMethod.POST)
	public String onLogUrlsSubmit(HttpSession session, Model m,
			@RequestParam(value = "page", required = false) String page,
			@RequestParam(value = "order", required = false) String orderBy,
			@ModelAttribute("logUrlCommand") LogUrlCommand logUrlCommand, Errors errors) throws Exception {
		Utils.setActivePageToModel(m, LOG_URL);
		loginLogic.loginWhenEmptyUser(session, m);
		timeFilterValidator.validate(logUrlCommand, errors);
		LogUrlBacking backing = LogUrlBacking.getInstance(session, logUrlLogic);
		backing.bindMonthListToModel(m);
		backing.setLogUrlCommand(logUrlCommand);
		// Runs before the error check, so itemCount must parse as an integer. For example, "25"
		// sets a page size of 25, and a non-number throws NumberFormatException.
		backing.getPager().setPageSize(Integer.parseInt(logUrlCommand.getItemCount()));
		if (errors.hasErrors()) {
			// On validation errors the view is returned with no new query.
			return "logUrls";
		} else {

			// Rebuilds the filter from the newly submitted command values.
			backing.getLogUrlCommand().setupFilter();

			StatisticsPeriod period = new StatisticsPeriod();
			period.setFrom(logUrlCommand.getFilter().getDateFrom());
			String typeString = logUrlCommand.getRange();
			StatisticsPeriodType type = null;
			// "D" maps to DAY and "M" to MONTH. Any other value leaves the type null, which GET
			// then treats as a month. Only the start and the type are set on the period.
			if ("D".equals(typeString)) {
				type = StatisticsPeriodType.DAY;
			}
			else if ("M".equals(typeString)) {
				type = StatisticsPeriodType.MONTH;
			}
			period.setType(type);
			session.setAttribute(PERIOD, period);
			// Dropping the saved window end makes the next GET use this new period rather than an
			// earlier one-hour window.
			session.removeAttribute(DATE_TO_SESSION);

			LogUrlRecordFilter filter = backing.getLogUrlCommand().getLogUrlFilter();
			Result result = logUrlLogic.getLogUrlHistory(filter, backing.getPager());
			m.addAttribute("modules", logUrlLogic.getAllModules());
			backing.setResult(result);

			backing.bindToModel(m);
			return "logUrls";
		}
	}

	/**
	 * Parses a period of four dash-separated numbers: year, month (1-based, so 3 becomes Calendar
	 * index 2), day and hour. Minutes, seconds and milliseconds are cleared, so hour 14 gives
	 * 14:00:00.000 in the default time zone. Fewer than four parts or a non-number throws.
	 */
	private Date dateFromFilter(String dateFromRequest) {
		String[] splitDate = dateFromRequest.split("-");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.valueOf(splitDate[0]));
		cal.set(Calendar.MONTH, Integer.valueOf(splitDate[1]) - 1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.valueOf(splitDate[2]));
		cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(splitDate[3]));
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);
		return cal.getTime();
	}

	/**
	 * Adds one hour to the start to get the window end, so 14:00 becomes 15:00, and 23:00 becomes
	 * 00:00 of the next day.
	 */
	private Date dateToFilter(Date dateFromFilter) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateFromFilter);
		cal.add(Calendar.HOUR_OF_DAY, 1);
		return cal.getTime();
	}

}
