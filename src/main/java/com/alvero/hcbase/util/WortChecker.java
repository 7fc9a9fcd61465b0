/*
 * Classifies a dictionary entry by its reading and by its part-of-speech titles.
 */
package com.alvero.hcbase.util;

import com.alvero.mojidict.Models.Details;
import com.alvero.mojidict.Models.Wort;

/**
 * What kind of word an entry is.
 */
public class WortChecker {

    /** A Japanese word has its reading in kana. */
    public static boolean isJapanese(Wort wort) {
        String pron = wort.getPron();
        // 0x3040 to 0x30FF spans the Unicode hiragana and katakana blocks; spaces are allowed too.
        // A null or empty reading, or one with any other character, is not Japanese.
        return pron != null && !pron.isEmpty()
                && pron.codePoints().allMatch(c -> (c >= 0x3040 && c <= 0x30FF) || c == ' ');
    }

    /** A verb has a part of speech (a details title) that names one: 动 or 動. */
    public static boolean isVerb(Wort wort) {
        // Returns at the first matching title; an entry with no details is not a verb.
        for (Details details : wort.getDetails()) {
            String title = details.realmGet$title();
            if (title != null && (title.contains("动") || title.contains("動"))) {
                return true;
            }
        }
        return false;
    }
}
