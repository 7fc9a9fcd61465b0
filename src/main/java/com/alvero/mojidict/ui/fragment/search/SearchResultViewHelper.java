/*
 * Fills the result panel with dictionary entries from the main database whose spell, pron or
 * romaji field begins with the search text. The query runs again for each new text.
 */
package com.alvero.mojidict.ui.fragment.search;

import android.widget.FrameLayout;

import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.adapter.SearchResultAdapter;
import com.zalveno.mojidict.core.db.DbManager;

import io.realm.Realm;

import java.util.List;

/**
 * The panel of the dictionary entries whose spelling, reading or romaji starts with the text.
 */
public class SearchResultViewHelper extends AbsSearchViewHelper<SearchResultAdapter> {

    public SearchResultViewHelper(MojiSearchViewHelper viewHelper, FrameLayout container) {
        super(viewHelper, container);
    }

    public static List<Wort> search(Realm realm, String text) {
        // The three prefix tests are grouped so that any one match selects the entry, e.g. "ta"
        // finds an entry whose romaji begins with "ta" even if its spelling does not; a condition
        // added after endGroup would apply to the whole group.
        return realm.where(Wort.class)
                .beginGroup()
                .beginsWith("spell", text).or().beginsWith("pron", text).or().beginsWith("romaji", text)
                .endGroup()
                .findAll();
    }

    public void show(String text) {
        show();
        adapter.setData(search(DbManager.mainDb(true).realm, text));
    }

    @Override
    public SearchResultAdapter newAdapter() {
        return new SearchResultAdapter();
    }
}
