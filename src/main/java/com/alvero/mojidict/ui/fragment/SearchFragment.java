/*
 * Inflates the search layout and fills the input with the host activity's Intent.EXTRA_TEXT when
 * present. It then hands the input, the content area and the mode to MojiSearchViewHelper, which
 * drives the page from then on. The helper is refreshed on every resume.
 */
package com.alvero.mojidict.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvero.mojidict.R;
import com.alvero.mojidict.ui.fragment.search.MojiSearchViewHelper;

/**
 * The search page: a search field over the search history or the matching entries. It starts
 * with the text its screen was opened with (Intent.EXTRA_TEXT).
 */
public class SearchFragment extends Fragment {
    private static final String ARG_MODE = "search_mode";
    private MojiSearchViewHelper searchViewHelper;

    /** mode 1: the main page; 2: the in-app search page. */
    public static SearchFragment newIntent(int mode) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText input = view.findViewById(R.id.search_input);
        // Read from the activity's intent, not the fragment arguments, so the starting text
        // follows how the screen was opened.
        String key = requireActivity().getIntent().getStringExtra(Intent.EXTRA_TEXT);
        if (key != null) {
            // Set before the helper is created, so the helper starts with this text already in the
            // field.
            input.setText(key);
        }
        // The mode defaults to 1 when the argument is absent.
        searchViewHelper = new MojiSearchViewHelper(input, view.findViewById(R.id.search_content), requireArguments().getInt(ARG_MODE, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs before onResume, so the helper exists by this point.
        searchViewHelper.refresh();
    }
}
