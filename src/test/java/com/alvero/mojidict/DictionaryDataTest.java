package com.alvero.mojidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvero.mojidict.Database.DBHandler;
import com.alvero.mojidict.Models.Details;
import com.alvero.mojidict.Models.Wort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryDataTest {

    @Test
    public void shippedDictionaryOpensAtStartAndFindsEntriesByPk() {
        Wort wort = (Wort) DBHandler.getInstance().findObject("w002", "Wort");
        assertEquals("食べる | たべる ②", wort.formalTitle());
        Details details = (Details) DBHandler.getInstance().findObject("w002-d0", "Details");
        assertEquals(wort, details.getOwner());
        assertNull(DBHandler.getInstance().findObject("nothing", "Wort"));
    }
}
