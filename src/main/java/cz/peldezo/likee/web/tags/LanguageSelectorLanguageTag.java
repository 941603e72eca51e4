/*
 * Nested JSP tag for one language entry: it holds a name and caption set as attributes and, when
 * rendered, registers itself with the nearest enclosing LanguageSelectorTag, which later prints
 * all registered entries.
 */
package cz.peldezo.likee.web.tags;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.SimpleTagSupport;

public class LanguageSelectorLanguageTag extends SimpleTagSupport {
	private String languageName = null;
	private String languageCaption = null;

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public String getLanguageCaption() {
		return languageCaption;
	}

	public void setLanguageCaption(String languageCaption) {
		this.languageCaption = languageCaption;
	}

	public void doTag() throws JspTagException {
		if (getLanguageName() == null) {
			throw new JspTagException("LanguageSelector language not initialized");
		}
		
		LanguageSelectorTag languageSelector = (LanguageSelectorTag) findAncestorWithClass(this, LanguageSelectorTag.class);
		// With no enclosing selector, the entry registers nowhere and writes no output.
		if (languageSelector != null) {
			languageSelector.AddLanguage(this);
		}
	}
}
