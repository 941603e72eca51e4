package cz.peldezo.likee.web.tags;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;

import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * Tag create language selector.
 * It work with LanguageSelectorLanguageTag which set up each language in this selector.
 * Group of LanguageSelectorLanguageTag must be placed inside this tag, and set up similar like you want list look.
 */
public class LanguageSelectorTag extends RequestContextAwareTag {

	/** Name of czech language (iso code). */
	private static final String LANGUAGE_CZECH = "cs";

	/** Name of englishlanguage (iso code). */
	private static final String LANGUAGE_ENGLISH = "en";

	/** Name of unified czech language. */
	private static final String LANGUAGE_NAME_CZECH = "cs-CZ";

	/** Name of unified english language. */
	private static final String LANGUAGE_NAME_ENGLISH = "en-US";

	/** Name of parameter for language in HTTP request. */
	private String parameterName = "lang";
	
	/** Name of url request. */
	private String urlRequest;
	
	/** List of languages to display */
	private List<LanguageSelectorLanguageTag> languages = null;

	/**
	 * Get parameter name which is used for set up language from URL parameters (Default "lang").
	 * Expect language name in espected form.
	 * Eg. example.com?lang=EN_US.
	 * @return get name of parameter 
	 */
	public String getParameterName() {
		return parameterName;
	}

	/**
	 * Set name of parameter which is used for set up language from param
	 * URL parameters. Parameter is used for set up new language and for
	 * mark active language in user interface.
	 * @param parameterName Name of parameter.
	 */
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	/**
	 * Add new items to list of languages to display.
	 */
	public void AddLanguage(LanguageSelectorLanguageTag language) {
		// Valid only after doStartTagInternal has created the list. Child tags call this while the
		// body is evaluated.
		languages.add(language);
	}
	
	/**
	 * Initialize object before use.
	 */
	protected int doStartTagInternal() throws Exception {
		// A fresh list on each start, so a reused tag instance keeps no languages from an earlier
		// use.
		languages = new LinkedList<LanguageSelectorLanguageTag>();
		
		// The body is evaluated so the child language tags register before doEndTag writes the
		// list.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Print out HTML that is language selector.
	 * @throws JspTagException 
	 */
	public int doEndTag() throws JspTagException {
		JspWriter out = this.pageContext.getOut();

	    try {
		    out.println("<ul id=\"langs\">");
		    
			for (int i = 0; i < languages.size(); i++) {
				LanguageSelectorLanguageTag language = languages.get(i);
				
				// Only the final item gets class "last". For example, with three languages, items
				// 0 and 1 get a plain li.
				if (i < languages.size() - 1) {
					out.print("    <li>");
				} else {
					out.print("    <li class=\"last\">");
				}
				 
				Locale pageLocale = this.getRequestContext().getLocale();
				// Only Czech and English can be marked active. The page locale's language code is
				// matched against the fixed names "cs-CZ" and "en-US", so any other name is never
				// marked.
				if ((pageLocale.getLanguage().equals(LANGUAGE_CZECH) && language.getLanguageName().equals(LANGUAGE_NAME_CZECH)) || 
					(pageLocale.getLanguage().equals(LANGUAGE_ENGLISH) && language.getLanguageName().equals(LANGUAGE_NAME_ENGLISH))) {
					
		      	    // "?" or "&" is chosen by whether urlRequest already has a query, so
		      	    // urlRequest must be set. A name like "cs-CZ" has the five characters
		      	    // LanguageChangeInterceptor expects.
		      	    out.print("<a href=\"" + urlRequest + (urlRequest.indexOf('?') < 0 ? "?" : "&") + parameterName + "=" + language.getLanguageName() + "\" class=\"act\">");
				} else {
					out.print("<a href=\"" + urlRequest + (urlRequest.indexOf('?') < 0 ? "?" : "&") + parameterName + "=" + language.getLanguageName() + "\">");
				}
	        	out.print(language.getLanguageCaption());
	        	out.print("</a>");
	        	out.println("</li>");
			}

		    out.println("</ul>");
		}	
	    catch (IOException e) {
	    	throw new JspTagException(e);
	    }		
	    
	    // The rest of the page is evaluated after the list.
	    return EVAL_PAGE;
	}

	/** -- Accessors -- */
	
	public String getUrlRequest() { 
		return urlRequest;
	}

	public void setUrlRequest(String urlRequest) {
		this.urlRequest = urlRequest;
	}
    
}
