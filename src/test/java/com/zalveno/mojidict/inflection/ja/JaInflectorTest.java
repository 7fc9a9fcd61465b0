/*
 * Checks JaInflector's conjugation tables for godan, ichidan, irregular and i-adjective words, how
 * VerbType classifies a spelling, and how InflectionItems groups the forms into table sections.
 * JaInflector.inflect returns a pair: first is the word class label, null when the word does not
 * inflect, and second is the list of forms.
 */
package com.zalveno.mojidict.inflection.ja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalveno.mojidict.grammar.inflection.VerbType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JaInflectorTest {

    /**
     * Keys each form by its name; if two forms shared a name, the later one would win.
     */
    private static Map<String, String> forms(String word, InflectionOptions options) {
        Map<String, String> byName = new HashMap<>();
        for (InflectionForm form : JaInflector.inflect(word, options).second) {
            byName.put(form.name, form.value);
        }
        return byName;
    }

    @Test
    public void godanVerbsFollowTheirFinalKana() {
        Map<String, String> kaku = forms("書く", null);
        assertEquals("書きます", kaku.get("ます形"));
        assertEquals("書かない", kaku.get("ない形"));
        assertEquals("書いて", kaku.get("て形"));
        assertEquals("書ける", kaku.get("可能形"));
        assertEquals("書こう", kaku.get("意向形"));
        assertEquals("書けば", kaku.get("仮定形"));
        assertEquals("書かされる", kaku.get("使役受身形"));
        // Irregular godan endings: 行く takes って rather than いて, and む and ぐ verbs take voiced だ
        // endings.
        assertEquals("行って", forms("行く", null).get("て形"));
        assertEquals("読んだ", forms("読む", null).get("た形"));
        assertEquals("泳いだら", forms("泳ぐ", null).get("たら形"));
        assertEquals("買わない", forms("買う", null).get("ない形"));
        assertEquals("話させられる", forms("話す", null).get("使役受身形"));
        // The negative of ある has no stem: the whole form is なかった.
        assertEquals("なかった", forms("ある", null).get("なかった形"));
    }

    @Test
    public void ichidanAndIrregularVerbs() {
        Map<String, String> taberu = forms("食べる", null);
        assertEquals("食べます", taberu.get("ます形"));
        assertEquals("食べられる", taberu.get("可能形"));
        assertEquals("食べろ", taberu.get("命令形"));
        assertEquals("見よう", forms("見る", null).get("意向形"));
        assertEquals("感じます", forms("感じる", null).get("ます形"));
        // 出来る is conjugated as ichidan here, giving 出来ろ.
        assertEquals("出来ろ", forms("出来る", null).get("命令形"));
        // For する compounds, the potential form replaces する with できる.
        assertEquals("勉強できる", forms("勉強する", null).get("可能形"));
        // Without options, 来る is written in kana (こない); InflectionOptions.forSpell keeps the kanji
        // spelling of the given word.
        assertEquals("こない", forms("来る", null).get("ない形"));
        assertEquals("来ない", forms("来る", InflectionOptions.forSpell("来る")).get("ない形"));
        assertEquals("来い", forms("来る", InflectionOptions.forSpell("来る")).get("命令形"));
    }

    @Test
    public void verbClassIsToldFromTheSpelling() {
        // 帰る ends in る yet counts as godan, so the class is not read from the final kana alone; a
        // non-verb such as 高い gives null rather than a default class.
        assertEquals(VerbType.GODAN, VerbType.fromSpell("帰る"));
        assertEquals(VerbType.ICHIDAN, VerbType.fromSpell("起きる"));
        assertEquals(VerbType.SURU, VerbType.fromSpell("する"));
        assertEquals(30, VerbType.fromSpell("来る").getConjugation());
        assertNull(VerbType.fromSpell("高い"));
    }

    @Test
    public void iAdjectivesAndWordsThatDoNotInflect() {
        Map<String, String> takai = forms("高い", null);
        assertEquals("高くない", takai.get("否定形"));
        assertEquals("高かった", takai.get("過去形"));
        assertEquals("高ければ", takai.get("仮定形"));
        // いい takes its forms from よい, giving よくない.
        assertEquals("よくない", forms("いい", null).get("否定形"));
        assertEquals("い形容詞", JaInflector.inflect("高い", null).first);

        // A word that does not inflect gives a null label and an empty list, not a null list.
        assertNull(JaInflector.inflect("日本", null).first);
        assertTrue(JaInflector.inflect("日本", null).second.isEmpty());
    }

    @Test
    public void tableRowsShareTheIdOfTheirSection() {
        List<InflectionItem> rows = InflectionItems.fromForms(JaInflector.inflect("書く", null).second);
        // All 17 forms of 書く become rows; row 8 (可能形) opens section 1 and row 16 falls in section
        // 2, so each row carries its section's id rather than its own index.
        assertEquals(17, rows.size());
        assertEquals(0, rows.get(0).sectionId);
        assertEquals(1, rows.get(8).sectionId);
        assertEquals("可能形", rows.get(8).name);
        assertEquals(2, rows.get(16).sectionId);
    }
}
