/*
 * Checks two Realm model rules. Search history keeps one row per target id, and a later write
 * replaces the earlier one. A words package pushes its update date onto the folder entries that
 * point at it as a package, and skips entries of other target types.
 */
package com.zalveno.mojidict.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import com.zalveno.mojidict.core.history.HistoriesDBHandler;
import com.zalveno.mojidict.core.model.GoodsInFolder;
import com.zalveno.mojidict.core.model.SearchHistory;
import com.zalveno.mojidict.core.model.WordsGoodsPackage;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CoreModelsTest {

    @Test
    public void searchHistoryIsKeptOncePerTargetNewestFirst() {
        Realm realm = new HistoriesDBHandler().getRealm();
        realm.executeTransaction(r -> {
            r.insertOrUpdate(new SearchHistory("w001"));
            r.insertOrUpdate(new SearchHistory("w002"));
            SearchHistory again = new SearchHistory("w001");
            again.setCount(2);
            again.setModificationDate(new Date(System.currentTimeMillis() + 1000));
            // The second w001 insert replaces the first rather than adding a row, so two rows
            // remain and the w001 row carries count 2 and the later date, which sorts it first.
            r.insertOrUpdate(again);
        });

        assertEquals(2, realm.where(SearchHistory.class).count());
        SearchHistory newest = realm.where(SearchHistory.class).sort("modificationDate", Sort.DESCENDING).findFirst();
        assertEquals("w001", newest.getTargetId());
        assertEquals(2, newest.getCount());
        // getCreationDate hands out a new Date object on each call, so two calls never return the
        // same instance.
        assertNotSame(newest.getCreationDate(), newest.getCreationDate());
    }

    @Test
    public void packageDateIsPushedToTheFolderEntriesPointingAtIt() {
        // The package tables live in their own catalog.realm file, opened here by name.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("catalog.realm").build());
        realm.beginTransaction();
        WordsGoodsPackage pack = realm.createObject(WordsGoodsPackage.class, "p1");
        GoodsInFolder entry = realm.createObject(GoodsInFolder.class, "g1");
        entry.setTargetId("p1", GoodsInFolder.TargetType.TYPE_WORDS_GOODS_PACKAGE);
        GoodsInFolder other = realm.createObject(GoodsInFolder.class, "g2");
        // g2 also points at p1, but as TYPE_TEST_WORDS, so updateModificationDate leaves its date
        // null; only g1, typed as a words package, gets the date.
        other.setTargetId("p1", GoodsInFolder.TargetType.TYPE_TEST_WORDS);
        pack.updateModificationDate();
        realm.commitTransaction();

        assertEquals(pack.getUpdateDate(), entry.getModificationDate());
        assertNull(other.getModificationDate());
    }
}
