package cz.peldezo.likee.web.interceptors;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * SpringMVC intreceptor for change language via http paramter.
 * It redirection user to same page but in new language.
 * Expect language in form en_US, cs_CZ. It must has length 5. 
 */
public class LanguageChangeInterceptor extends HandlerInterceptorAdapter {
	
	private String parameterName = "lang"; 

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	/**
	 * This method is called after HTTP request is accepted, but before it start processing.
	 * Methods find locale in http parameters and set it in localResolver.
	 * @param req HTTP request from user
	 * @param res HTTP response
	 * @return true if no language change is requested, false if user is redirect to same page.  
	 */
	@Override
	public boolean preHandle(HttpServletRequest req, HttpServletResponse res, Object handler) throws Exception {
		String lang = req.getParameter(parameterName);
		// Only five-character values are used. For example, "cs_CZ" gives language "cs" and
		// country "CZ", and the character at index 2 is not read.
		if (lang != null &&  lang.length() == 5) {	
			Locale locale = new Locale(lang.substring(0, 2), lang.substring(3, 5));
		    if (locale != null) {
				LocaleResolver resolver = RequestContextUtils.getLocaleResolver(req);
				resolver.setLocale(req, res, locale);
		    }
		    // keep the other request parameters (pages such as urls.do need theirs)
		    String query = req.getQueryString() == null ? "" : req.getQueryString().replaceAll("(^|&)" + parameterName + "=[^&]*", "").replaceFirst("^&", "");
		    // Other parameters are kept. For example, "lang=en_US&b=2" leaves "b=2", and a lone
		    // "lang=en_US" leaves an empty query, so no "?" is appended.
		    res.sendRedirect(req.getRequestURI() + (query.length() > 0 ? "?" + query : ""));
		    // Returning false stops this request. The redirected request carries no language
		    // parameter, so it passes through.
		    return false;
		}
		return true;
	}

}
