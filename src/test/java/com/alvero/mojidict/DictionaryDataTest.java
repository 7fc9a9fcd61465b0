/*
 * Checks the bundled dictionary as read through the DBHandler singleton, where words and their
 * Details entries are looked up by primary key plus a type name. The tests pin the display titles,
 * the stored or built briefs, and the link from a Details entry back to its word. They also check
 * that an unknown key yields null instead of throwing.
 */
package com.alvero.mojidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alvero.mojidict.Database.DBHandler;
import com.alvero.mojidict.Models.Details;
import com.alvero.mojidict.Models.Wort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDataTest {

    /**
     * The cast holds only because the type name asked for is "Wort". For an unknown key the result
     * is null.
     */
    private static Wort wort(String pk) {
        return (Wort) DBHandler.getInstance().findObject(pk, "Wort");
    }

    @Test
    public void shippedDictionaryOpensAtStartAndFindsEntriesByPk() {
        Wort wort = wort("w002");
        assertEquals("食べる | たべる ②", wort.formalTitle());
        Details details = (Details) DBHandler.getInstance().findObject("w002-d0", "Details");
        // Both owner accessors must return the very instance the word lookup gave, not an equal
        // copy.
        assertSame(wort, details.getOwner());
        assertSame(wort, details.fetchOwner());
        assertEquals(2, wort.getAllSubdetails().size());
        assertNull(DBHandler.getInstance().findObject("nothing", "Wort"));
    }

    @Test
    public void titlesShowTheReadingOnceWhenSpellAndPronAreTheSame() {
        Wort kana = wort("w005");
        // When spelling and reading match, the formal title keeps an empty slot, leaving two
        // spaces before the mark. Display type 1 collapses that to one space.
        assertEquals("ありがとう  ②", kana.formalTitle());
        assertEquals("ありがとう ②", kana.titleWithDisplayType(1));
        assertEquals("arigatou | ありがとう ②", kana.titleWithDisplayType(2));
        assertEquals("わたし | 私 ⓪", wort("w001").titleWithDisplayType(1));
    }

    @Test
    public void briefIsTheStoredOneOrBuiltFromTheDetails() {
        assertEquals("日本，日本国。", wort("w003").generateBrief());
        // A brief built from the details keeps a trailing space.
        assertEquals("[代] 我，自己。 ", wort("w001").generateBrief());
        Details details = (Details) DBHandler.getInstance().findObject("w002-d0", "Details");
        assertEquals("他动・二类", details.getTitle());
    }
}
