package eu.jalvirix.hiengage.beretta.utils;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The device language code, e.g. "it" or "en", as sent in the lang_code header and query
     * parameter.
     */
    public static String getLanguageString() {
        return Locale.getDefault().getLanguage();
    }
}
