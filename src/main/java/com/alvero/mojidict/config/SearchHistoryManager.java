/*
 * Queries stored search histories from a Realm, newest modification first and optionally for one
 * target type. It also records a history count in private shared preferences.
 */
package com.alvero.mojidict.config;

import android.content.Context;

import com.zalveno.mojidict.core.model.SearchHistory;
import com.zalveno.mojidict.core.query.QueryCondition;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The search history, newest first, and how many entries it had when last shown.
 */
public class SearchHistoryManager {
    private static final SearchHistoryManager instance = new SearchHistoryManager();

    public static SearchHistoryManager getInstance() {
        return instance;
    }

    public static RealmResults<SearchHistory> querySearchHistories(Realm realm, QueryCondition condition) {
        RealmQuery<SearchHistory> query = realm.where(SearchHistory.class);
        // With a null condition, every target type is returned.
        if (condition != null) {
            query.equalTo("targetType", condition.targetType);
        }
        // findAll returns live results bound to the realm and its thread.
        return query.sort("modificationDate", Sort.DESCENDING).findAll();
    }

    public void updateHistoryCount(Context context, int count) {
        // apply saves to disk asynchronously, but readers of the same preferences see the new
        // count at once.
        context.getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().putInt("count", count).apply();
    }
}
