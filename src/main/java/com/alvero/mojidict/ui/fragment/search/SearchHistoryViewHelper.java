/*
 * Shows the search history list inside the given frame. Each call to show re-queries all histories
 * from the user database with no query condition, records how many there are, and hands the
 * results to the adapter. The adapter is built with the parent search helper's show mode.
 */
package com.alvero.mojidict.ui.fragment.search;

import android.widget.FrameLayout;

import com.zalveno.mojidict.core.query.QueryCondition;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.SearchHistory;
import com.alvero.mojidict.adapter.SearchHistoryAdapter;
import com.alvero.mojidict.config.SearchHistoryManager;

import io.realm.RealmResults;

public class SearchHistoryViewHelper extends AbsSearchViewHelper<SearchHistoryAdapter> {

    public SearchHistoryViewHelper(MojiSearchViewHelper mojiSearchViewHelper, FrameLayout frameLayout) {
        super(mojiSearchViewHelper, frameLayout);
    }

    @Override
    public void show() {
        super.show();
        RealmResults<SearchHistory> historiesRealmResults = SearchHistoryManager.querySearchHistories(DbManager.userDb30(true).realm, (QueryCondition) null);
        // The count is only updated when the query returned results, but the adapter is given the
        // result either way, even when it is null.
        if (null != historiesRealmResults) {
            SearchHistoryManager.getInstance().updateHistoryCount(context, historiesRealmResults.size());
        }
        adapter.setData(historiesRealmResults);
    }

    @Override
    public SearchHistoryAdapter newAdapter() {
        return new SearchHistoryAdapter(context, viewHelper.getShowMode());
    }
}
