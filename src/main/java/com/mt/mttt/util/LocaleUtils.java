/*
 * Maps the default JVM locale to one of the short language codes "zh", "tw", "en", "kor" or "jp",
 * falling back to "en".
 */
package com.mt.mttt.util;

import java.util.Locale;

public class LocaleUtils {
    public static String getLanguageCode() {
        Locale local = Locale.getDefault();
        String languageCode = "en";
        // The branches are checked in order. Chinese needs both the language and the country to
        // match, but the later branches match on either one. For example, zh_SG matches no branch
        // and gives "en", while ko_US gives "en" because the EN country check comes first.
        if (local != null && local.getCountry() != null) {
            String countryCode = local.getCountry().toUpperCase(local);
            String languageStr = local.getLanguage().toUpperCase(local);
            if ("CN".equals(countryCode) && "ZH".equals(languageStr)) {
                languageCode = "zh";
            } else if (("TW".equals(countryCode) || "HK".equals(countryCode))
                    && "ZH".equals(languageStr)) {
                languageCode = "tw";
            } else if ("EN".equals(countryCode) || "EN".equals(languageStr)) {
                languageCode = "en";
            } else if ("KR".equals(countryCode) || "KO".equals(languageStr)) {
                languageCode = "kor";
            } else if ("JP".equals(countryCode) || "JA".equals(languageStr)) {
                languageCode = "jp";
            }
        }
        return languageCode;
    }
}
