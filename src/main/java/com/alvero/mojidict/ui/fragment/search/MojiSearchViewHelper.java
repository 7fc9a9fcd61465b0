/*
 * Switches one content frame between a history panel and a result panel as the search field's text
 * changes. It also records a query in the search history when the keyboard's search key is pressed
 * with text. Both panels are built on the same frame, and the listeners are wired before refresh
 * runs. Every path trims the text first, so a field holding only spaces counts as empty and shows
 * the history.
 */
package com.alvero.mojidict.ui.fragment.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alvero.hcbase.util.HistoryManager;
import com.zalveno.mojidict.core.db.DbManager;

/**
 * Drives the search page: with an empty field it shows the search history, with text the
 * matching entries; confirming a search records it in the history.
 */
public class MojiSearchViewHelper {
    private final int showMode;
    private final EditText input;
    private final SearchHistoryViewHelper historyHelper;
    private final SearchResultViewHelper resultHelper;

    public MojiSearchViewHelper(final EditText input, FrameLayout content, int showMode) {
        this.showMode = showMode;
        this.input = input;
        historyHelper = new SearchHistoryViewHelper(this, content);
        resultHelper = new SearchResultViewHelper(this, content);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including a programmatic setText, so the panel always
                // follows the field's current text.
                update(s.toString().trim());
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            String text = input.getText().toString().trim();
            // Only the search action with non-blank text is consumed; any other action, or a blank
            // field, returns false so the system's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && !text.isEmpty()) {
                // The trimmed text is what gets saved, so "  cat " is recorded as "cat".
                HistoryManager.getInstance().recordSearch(DbManager.userDb30(true).realm, text);
                return true;
            }
            return false;
        });
        // Needed once here because the text watcher fires only on later changes, not for text
        // already in the field.
        refresh();
    }

    /** Shows the history or the results afresh for the field's text, e.g. when the page comes back into view. */
    public void refresh() {
        update(input.getText().toString().trim());
    }

    private void update(String text) {
        if (text.isEmpty()) {
            historyHelper.show();
        } else {
            resultHelper.show(text);
        }
    }

    /** 1 on the main page, 2 on the in-app search page. */
    public int getShowMode() {
        return showMode;
    }
}
