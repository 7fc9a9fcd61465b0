/*
 * Holds one flag that JaInflector reads only for 来る. forSpell sets it when any code point lies in
 * U+4E00–U+9FFF, so a null or kana-only spelling gives false.
 */
package com.zalveno.mojidict.inflection.ja;

/**
 * How to write the forms: keeping the spelling's kanji (来る gives 来ない) or in kana (こない).
 */
public class InflectionOptions {
    final boolean preferKanji;

    private InflectionOptions(boolean preferKanji) {
        this.preferKanji = preferKanji;
    }

    /** Keeps kanji when the spelling has any. */
    public static InflectionOptions forSpell(String spell) {
        return new InflectionOptions(spell != null && spell.codePoints().anyMatch(c -> c >= 0x4E00 && c <= 0x9FFF));
    }
}
