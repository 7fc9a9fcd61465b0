package com.alvero.mojidict;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alvero.mojidict.ui.fragment.SearchFragment;

/**
 * The main page: the dictionary search.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_container, SearchFragment.newIntent(1))
                    .commit();
        }
    }
}
