/*
 * Builds the 17 verb forms, or the 9 i-adjective forms, of a dictionary form. inflect classifies
 * the word with VerbType.fromSpell, picks the builder for its class, and pairs each string in the
 * builder's array with a name and a section by position. A word that is neither a verb nor ends in
 * い yields no forms.
 */
package com.zalveno.mojidict.inflection.ja;

import android.util.Pair;

import com.zalveno.mojidict.grammar.inflection.VerbType;

import java.util.ArrayList;
import java.util.List;

/**
 * Conjugates Japanese verbs (godan, ichidan, する and 来る) and i-adjectives by the rules of their
 * class, from the dictionary form.
 */
public class JaInflector {
    /**
     * Kana rows in the same column order: the ending's index in U picks the matching a-, i-, e-
     * and o-row kana. For example, く at index 1 gives か, き, け, こ, and う maps to わ in the a-row.
     */
    private static final String U = "うくぐすつぬぶむる";
    private static final String A = "わかがさたなばまら";
    private static final String I = "いきぎしちにびみり";
    private static final String E = "えけげせてねべめれ";
    private static final String O = "おこごそとのぼもろ";

    private static final String BASIC = "基本形";
    private static final String VOICE = "可能・受身・使役";
    private static final String MOOD = "意向・命令・条件";

    /**
     * The word's class (such as 五段動詞, い形容詞) and its forms; a word that does not inflect
     * gives (null, empty list).
     */
    public static Pair<String, List<InflectionForm>> inflect(String word, InflectionOptions options) {
        List<InflectionForm> forms = new ArrayList<>();
        VerbType verbType = VerbType.fromSpell(word);
        if (verbType != null) {
            String[] f;
            if (verbType == VerbType.SURU) {
                // Drops する, so 勉強する gives the prefix 勉強 and forms such as 勉強できる; plain する gives
                // できる.
                f = suru(word.substring(0, word.length() - 2));
            } else if (verbType == VerbType.KURU) {
                // Drops the last two characters. Kanji are kept only when options ask for them and
                // the word is written 来る.
                f = kuru(word.substring(0, word.length() - 2), options != null && options.preferKanji && word.endsWith("来る"));
            } else if (verbType == VerbType.ICHIDAN) {
                f = ichidan(word.substring(0, word.length() - 1));
            } else {
                f = godan(word);
            }
            // Every builder returns its forms in this order, and indexes 0–7, 8–11 and 12–16
            // decide the section.
            String[] names = {"辞書形", "ます形", "ない形", "ません形", "た形", "ました形", "なかった形", "て形",
                    "可能形", "受身形", "使役形", "使役受身形", "意向形", "命令形", "禁止形", "仮定形", "たら形"};
            for (int i = 0; i < names.length; i++) {
                forms.add(new InflectionForm(i < 8 ? BASIC : i < 12 ? VOICE : MOOD, names[i], f[i]));
            }
            return new Pair<>(verbType.getGroup(), forms);
        }
        if (word != null && word.length() >= 2 && word.endsWith("い")) {
            // いい conjugates from よ, so its negative is よくない while its dictionary and polite forms
            // keep いい.
            String stem = word.equals("いい") ? "よ" : word.substring(0, word.length() - 1);
            String[][] adjective = {{"辞書形", word}, {"丁寧形", word + "です"}, {"否定形", stem + "くない"},
                    {"過去形", stem + "かった"}, {"過去否定形", stem + "くなかった"}, {"て形", stem + "くて"},
                    {"副詞形", stem + "く"}, {"仮定形", stem + "ければ"}, {"たら形", stem + "かったら"}};
            for (String[] form : adjective) {
                forms.add(new InflectionForm(BASIC, form[0], form[1]));
            }
            return new Pair<>("い形容詞", forms);
        }
        return new Pair<>(null, forms);
    }

    private static String[] godan(String word) {
        String stem = word.substring(0, word.length() - 1);
        // fromSpell has already checked that the ending is in the u-row, so row is never -1 here.
        int row = U.indexOf(word.charAt(word.length() - 1));
        String a = stem + A.charAt(row);
        String i = stem + I.charAt(row);
        String e = stem + E.charAt(row);
        // The negative of ある is plain ない, not あらない.
        String nai = word.equals("ある") ? "" : a;
        String te;
        // 行く is the one く verb whose te form is 行って rather than 行いて.
        if (word.endsWith("行く")) {
            te = stem + "って";
        } else {
            switch (word.charAt(word.length() - 1)) {
                case 'う': case 'つ': case 'る': te = stem + "って"; break;
                case 'む': case 'ぶ': case 'ぬ': te = stem + "んで"; break;
                case 'く': te = stem + "いて"; break;
                case 'ぐ': te = stem + "いで"; break;
                default: te = stem + "して"; break;
            }
        }
        // The past replaces the last kana of the te form: 書いて gives 書いた and 読んで gives 読んだ.
        String ta = te.substring(0, te.length() - 1) + (te.endsWith("で") ? "だ" : "た");
        // For 書く this gives 書ける, 書かれる, 書かせる, 書かされる, 書こう, 書け, 書くな, 書けば, 書いたら; す verbs take a+せられる
        // instead, as in 話させられる.
        return new String[]{word, i + "ます", nai + "ない", i + "ません", ta, i + "ました", nai + "なかった", te,
                e + "る", a + "れる", a + "せる", word.endsWith("す") ? a + "せられる" : a + "される",
                stem + O.charAt(row) + "う", e, word + "な", e + "ば", ta + "ら"};
    }

    /**
     * The stem is the word without る. Potential and passive are both stem+られる, as in 食べられる, and
     * the imperative is 食べろ.
     */
    private static String[] ichidan(String stem) {
        return new String[]{stem + "る", stem + "ます", stem + "ない", stem + "ません", stem + "た", stem + "ました",
                stem + "なかった", stem + "て", stem + "られる", stem + "られる", stem + "させる", stem + "させられる",
                stem + "よう", stem + "ろ", stem + "るな", stem + "れば", stem + "たら"};
    }

    private static String[] suru(String prefix) {
        return new String[]{prefix + "する", prefix + "します", prefix + "しない", prefix + "しません", prefix + "した",
                prefix + "しました", prefix + "しなかった", prefix + "して", prefix + "できる", prefix + "される",
                prefix + "させる", prefix + "させられる", prefix + "しよう", prefix + "しろ", prefix + "するな",
                prefix + "すれば", prefix + "したら"};
    }

    /**
     * Each form uses the こ, き or く reading, or 来 for all three when kanji is kept: 来ない or こない, 来ます
     * or きます.
     */
    private static String[] kuru(String prefix, boolean kanji) {
        String ko = prefix + (kanji ? "来" : "こ");
        String ki = prefix + (kanji ? "来" : "き");
        String ku = prefix + (kanji ? "来" : "く");
        return new String[]{ku + "る", ki + "ます", ko + "ない", ki + "ません", ki + "た", ki + "ました",
                ko + "なかった", ki + "て", ko + "られる", ko + "られる", ko + "させる", ko + "させられる",
                ko + "よう", ko + "い", ku + "るな", ku + "れば", ki + "たら"};
    }
}
