/*
 * Maps the app's languages to ISO language codes and picks the one that matches the device.
 */
package com.zalveno.mojidict.core.config;

import java.util.Locale;

/**
 * The languages of the app: the one studied (JP) and the ones it is shown in.
 */
public enum Language {
    JP("ja"),
    ZH("zh"),
    EN("en");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The language the device shows, English when the app has none of its own for it. */
    public static Language getCurrent() {
        // Only the bare language code is compared, so the region is ignored: "zh" matches ZH for
        // any Chinese locale, and "fr" falls back to EN.
        String device = Locale.getDefault().getLanguage();
        for (Language language : values()) {
            if (language.code.equals(device)) {
                return language;
            }
        }
        return EN;
    }
}
