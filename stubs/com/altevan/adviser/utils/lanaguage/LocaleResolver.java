/* Stand-in for the video-teller SDK's LocaleResolver: turns the SDK's language codes (en, zh-Hant, zh_CN, ...) into a Locale. */
package com.altevan.adviser.utils.lanaguage;

import java.util.Locale;

public final class LocaleResolver {

    private LocaleResolver() {
    }

    public static Locale defaultLocale() {
        return Locale.getDefault();
    }

    public static Locale toLocale(String language) {
        if (language == null || language.length() == 0) {
            return defaultLocale();
        }
        if (language.startsWith("en")) {
            return Locale.ENGLISH;
        }
        if (language.contains("Hant") || language.contains("TW") || language.contains("HK")) {
            return Locale.TRADITIONAL_CHINESE;
        }
        if (language.startsWith("zh")) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return new Locale(language);
    }
}
