/*
 * Opens an in-app search page that holds a mode-2 SearchFragment. launch passes the search text as
 * EXTRA_TEXT and keeps the screen out of the recents list. The fragment is added only on first
 * creation, so a restored instance is not duplicated.
 */
package com.alvero.mojidict.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.ui.fragment.SearchFragment;

/**
 * 应用内的搜索页
 */
public class SearchInnerActivity extends BaseCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_inner_search);
        // A recreated activity keeps the search page that the manager restored.
        if (savedInstanceState == null) {
            SearchFragment searchFragment = SearchFragment.newIntent(2);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.rootView,searchFragment);
            transaction.commit();
        }
    }

    /**
     * searchKey goes into EXTRA_TEXT. FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the search out of
     * the recents screen.
     */
    public static void launch(Context context, String searchKey){
        Intent intent = new Intent(context, SearchInnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra(Intent.EXTRA_TEXT,searchKey);
        context.startActivity(intent);
    }
    @Override
    public String getPageName() {
        return "SearchInnerActivity";
    }
}
