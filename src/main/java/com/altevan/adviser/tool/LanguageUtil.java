/*
 * Applies a language string to Android resources and reports the system language as a short tag.
 * applyLanguage turns the string into a Locale through LocaleResolver and sets it on the
 * resources' configuration. attachBaseContext builds a new context with that configuration on
 * Android N and later, and falls back to applyLanguage on older versions.
 */
package com.altevan.adviser.tool;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.altevan.adviser.utils.lanaguage.LocaleResolver;

import java.util.Locale;

public class LanguageUtil {
    public LanguageUtil() {
    }

    public static void applyLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        Locale targetLocale = LocaleResolver.toLocale(language);
        // On N and later the Locale is set on the Configuration object returned by
        // getConfiguration, and updateConfiguration is not called; only older versions push the
        // change back through updateConfiguration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(targetLocale);
        } else {
            config.locale = targetLocale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }

    }

    public static Context attachBaseContext(Context context, String language) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            // Null or empty input falls back to LocaleResolver.defaultLocale here, but the pre-N
            // branch passes the string unchanged to applyLanguage and toLocale.
            Locale targetLocale = TextUtils.isEmpty(language) ? LocaleResolver.defaultLocale() : LocaleResolver.toLocale(language);
            config.setLocale(targetLocale);
            context = context.createConfigurationContext(config);
        } else {
            applyLanguage(context, language);
        }

        return context;
    }

    /**
     * Example: a default locale of zh_TW, zh_HK or zh_MO, or one containing Hant, gives zh-Hant;
     * zh_CN, or a value starting with zh_CN and containing Hans, gives zh-Hans; en_US is returned
     * unchanged.
     */
    public static String getSysLanguage() {
        String language = Locale.getDefault().toString();
        if (!language.contains("zh_HK") && !language.contains("zh_TW") && !language.contains("zh_MO") && !language.contains("Hant")) {
            // The && binds tighter than ||, so this means: exactly zh_CN, or (starts with zh_CN
            // and contains Hans).
            if (language.equals("zh_CN") || language.startsWith("zh_CN") && language.contains("Hans")) {
                language = "zh-Hans";
            }
        } else {
            language = "zh-Hant";
        }

        return language;
    }
}
