/*
 * Hosts the main page, with the search and discover pages swapping in one container and tabs to
 * open favourites and settings. The search page is added only on a fresh start, because after
 * recreation the fragment manager brings the page back itself. The favourites tab opens the
 * favourites screen at the folder with id "ROOT_FOLDER", which is the root that MyApplication
 * creates. The lifecycle observer lets MainPageLifecycleManager follow this activity's states.
 */
package com.alvero.mojidict;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alvero.mojidict.lifecycle.MainPageLifecycleManager;
import com.alvero.mojidict.ui.SettingsActivity;
import com.alvero.mojidict.ui.fragment.MainDiscoverFragment;
import com.alvero.mojidict.ui.fragment.SearchFragment;

/**
 * The main page: the dictionary search, and the discover feed as a second page. Its lifecycle is
 * followed by the app-wide managers. The favourites' root folder and the settings open from the tab bar.
 */
public class SearchActivity extends AppCompatActivity {
    private static final String TAG_SEARCH = "search";
    private static final String TAG_DISCOVER = "discover";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The observer is added before super.onCreate, so the manager follows the activity from
        // its creation onward.
        getLifecycle().addObserver(MainPageLifecycleManager.getInstance());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Adding the page again after recreation would put a second search page in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_container, SearchFragment.newIntent(1), TAG_SEARCH)
                    .commit();
        }
        findViewById(R.id.tab_search).setOnClickListener(v -> showPage(TAG_SEARCH));
        findViewById(R.id.tab_discover).setOnClickListener(v -> showPage(TAG_DISCOVER));
        findViewById(R.id.tab_favourites).setOnClickListener(v -> startActivity(FavActivity.newIntent(this, "ROOT_FOLDER")));
        findViewById(R.id.tab_settings).setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));
    }

    /**
     * Reuses the page with this tag if the fragment manager still has it; otherwise it makes a new
     * one.
     */
    private void showPage(String tag) {
        Fragment page = getSupportFragmentManager().findFragmentByTag(tag);
        if (page == null) {
            // Any tag other than search gets a discover page.
            page = TAG_SEARCH.equals(tag) ? SearchFragment.newIntent(1) : new MainDiscoverFragment();
        }
        // Replace removes the page that was showing, so switching back to it usually finds nothing
        // under its tag and builds it anew.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_container, page, tag).commit();
    }
}
