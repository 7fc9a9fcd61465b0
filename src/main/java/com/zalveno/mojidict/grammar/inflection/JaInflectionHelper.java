/*
 * Turns a spelling into inflection table rows through JaInflector and InflectionItems, and keeps
 * the caller's verb type in the result.
 */
package com.zalveno.mojidict.grammar.inflection;

import android.util.Pair;

import com.zalveno.mojidict.inflection.ja.InflectionItem;
import com.zalveno.mojidict.inflection.ja.InflectionItems;
import com.zalveno.mojidict.inflection.ja.InflectionOptions;
import com.zalveno.mojidict.inflection.ja.JaInflector;

import java.util.List;

/**
 * The inflection table of a word for its entry page.
 */
public class JaInflectionHelper {

    /** The given verb type (null for a word that is no verb) with the rows of the word's table. */
    public static Pair<VerbType, List<InflectionItem>> getInflections(String spell, VerbType verbType) {
        // Only conjugation 30 (SURU, KURU) gets options. So 来る with KURU keeps kanji (来ない), but
        // with null it gives こない. inflect classifies the spelling again itself, and its class name
        // is dropped here.
        InflectionOptions options = verbType != null && verbType.getConjugation() == 30 ? InflectionOptions.forSpell(spell) : null;
        return new Pair<>(verbType, InflectionItems.fromForms(JaInflector.inflect(spell, options).second));
    }
}
