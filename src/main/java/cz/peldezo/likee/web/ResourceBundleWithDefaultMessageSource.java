/*
 * Message source that loads bundles through ResourceBundle.getBundle after forcing the default
 * locale to US.
 */
package cz.peldezo.likee.web;

import java.util.Locale;
import java.util.ResourceBundle;

import org.springframework.context.support.ResourceBundleMessageSource;

public class ResourceBundleWithDefaultMessageSource extends ResourceBundleMessageSource {

	protected ResourceBundle doGetBundle(String basename, Locale locale) {

		// Changes the JVM-wide default locale on every lookup, so missing locale bundles fall back
		// to the US variant.
		Locale.setDefault(Locale.US);

		return ResourceBundle.getBundle(basename, locale);

	}

}
