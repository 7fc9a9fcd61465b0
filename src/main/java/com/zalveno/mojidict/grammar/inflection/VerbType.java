/*
 * Classifies a dictionary form by its ending: する first, then 来る or くる, then ichidan by a fixed
 * kanji list or by an i-row or e-row kana before る, and godan otherwise. Each type carries a
 * conjugation number and a Japanese group label.
 */
package com.zalveno.mojidict.grammar.inflection;

/**
 * The conjugation class of a Japanese verb, told from its dictionary form. Conjugation 30 marks
 * the irregular verbs, whose forms keep the spelling's kanji.
 */
public enum VerbType {
    GODAN(10, "五段動詞"),
    ICHIDAN(20, "一段動詞"),
    SURU(30, "サ変動詞"),
    KURU(30, "カ変動詞");

    static final String U_ROW = "うくぐすつぬぶむる";
    private static final String I_E_ROWS = "いきぎしじちぢにひびぴみりえけげせぜてでねへべぺめれ";
    /** Spellings where a kanji stands before る and the verb is still ichidan. */
    private static final String[] ICHIDAN_KANJI = {"見る", "着る", "寝る", "居る", "出る", "似る", "煮る", "得る", "経る", "干る", "出来る"};

    private final int conjugation;
    private final String group;

    VerbType(int conjugation, String group) {
        this.conjugation = conjugation;
        this.group = group;
    }

    public int getConjugation() {
        return conjugation;
    }

    public String getGroup() {
        return group;
    }

    /** Null when the spelling is no dictionary form of a verb. */
    public static VerbType fromSpell(String spell) {
        // The last character must be a u-row kana, so 高い or an empty string gives null.
        if (spell == null || spell.isEmpty() || U_ROW.indexOf(spell.charAt(spell.length() - 1)) < 0) {
            return null;
        }
        if (spell.endsWith("する")) {
            return SURU;
        }
        // 出来る is excluded here so that it falls through to the ichidan list.
        if (spell.equals("くる") || (spell.endsWith("来る") && !spell.endsWith("出来る"))) {
            return KURU;
        }
        if (spell.endsWith("る") && spell.length() >= 2) {
            for (String verb : ICHIDAN_KANJI) {
                if (spell.endsWith(verb)) {
                    return ICHIDAN;
                }
            }
            // Checks the kana before る: 食べる (べ) is ichidan, while 帰る, with a kanji there, ends up
            // godan. A lone る is too short for this check and is godan.
            if (I_E_ROWS.indexOf(spell.charAt(spell.length() - 2)) >= 0) {
                return ICHIDAN;
            }
        }
        return GODAN;
    }
}
