/*
 * Maps the JVM default locale to a language tag: Chinese variants collapse to zh-Hant or zh-Hans,
 * and every other locale is returned unchanged.
 */
package com.altevan.bank.utils.language;

import java.util.Locale;

/**
 * 类: LanguageUtil <br>
 * 功能: 应用语种工具类<br>
 */
public final class LanguageUtil {

    /**
     * 方法: getChineseLocaleTag <br>
     * 功能: 获取系统的语言区域，中文简繁体转为 zh-Hans / zh-Hant，其他语言返回系统区域原值 <br>
     *
     * @return 系统语言区域
     */
    public static String getChineseLocaleTag() {
        String systemLocale = Locale.getDefault().toString();
        String localeTag = systemLocale;
        // The traditional checks run first, so "zh_CN_#Hant" becomes zh-Hant; non-Chinese locales
        // such as "en_US" keep their underscore form.
        if (systemLocale.contains("zh_HK")
                || systemLocale.contains("zh_TW")
                || systemLocale.contains("zh_MO")
                || systemLocale.contains("Hant")) {
            localeTag = "zh-Hant";
        } else if (systemLocale.equals("zh_CN")
                || (systemLocale.startsWith("zh_CN") && systemLocale.contains("Hans"))) {
            // Matches "zh_CN" and "zh_CN_#Hans"; "zh_SG" or "zh__#Hans" match neither branch and
            // pass through unchanged.
            localeTag = "zh-Hans";
        }
        return localeTag;
    }

}
