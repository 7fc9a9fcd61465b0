/*
 * Turns the shared online list into a search screen. The search bar is shown, and the keyboard
 * opens instead of an initial load. Pressing Done runs a search through the inherited adapter,
 * with this fragment as the callback. A progress bar shows from the start of a search until
 * onSuccess or onFail, and scrolling the list hides the keyboard.
 */
package com.alvero.mojidict.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.R;
import com.alvero.mojidict.entities.SearchResultItem;

import java.util.List;

public class SearchOnlineSharedFragment extends AbsOnlineSharedFragment {
    private Context context;
    private View searchBarView;
    private EditText searchTextView;
    private ImageButton clearBtn;
    private ProgressBar progressBar;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for looking up the input method service in the keyboard methods.
        this.context = context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchBarView = view.findViewById(R.id.search_bar_layout);
        searchBarView.setVisibility(View.VISIBLE);
        searchTextView = view.findViewById(R.id.search_text_field);
        clearBtn = view.findViewById(R.id.edit_text_clear_button);
        progressBar = view.findViewById(R.id.progressBar);
        // Stays hidden until a search starts.
        hiddenProgress();
        // Any change in scroll state hides the keyboard so it does not cover the results.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboard();
            }
        });

    }


    @Override
    public void hideKeyboard() {
        // The field is null before the view exists, so the call does nothing then.
        if (searchTextView != null) {
            searchTextView.clearFocus();
            InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(searchTextView.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        if (searchTextView != null && getActivity() != null && !getActivity().isDestroyed()) {
            // Focus is requested first so the keyboard attaches to the search field.
            searchTextView.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchTextView, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * The views are found in onViewCreated, which runs before this method, so the listeners can be
     * attached here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchTextView.getText().clear();
            }
        });

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Typing clears old results but does not search; an emptied field hides both the clear
            // button and the list.
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    clearBtn.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter.clearItems();
                } else {
                    clearBtn.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the Done action starts a search; other actions return false so their
                // default handling runs.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    CharSequence text = textView.getText();
                    String searchText = text.toString();
                    startSearch(searchText);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An empty query leaves search mode and stops the progress bar instead of searching. Otherwise
     * old items are cleared before the results for sourceType arrive in onSuccess or onFail.
     */
    private void startSearch(String searchText) {
        if (!TextUtils.isEmpty(searchText)) {
            showProgress();
            adapter.setSearchMode(true);
            adapter.clearItems();
            adapter.search(sourceType, searchText, this);
        } else {
            hiddenProgress();
            adapter.setSearchMode(false);
        }
    }

    /**
     * Opens the keyboard instead of loading a list, so nothing shows until the user searches.
     */
    @Override
    public void loadItems() {
        showKeyboard();
    }

    @Override
    public void onSuccess(List<SearchResultItem> items) {
        // After the inherited handling of the items, the progress bar is stopped.
        super.onSuccess(items);
        hiddenProgress();
    }

    @Override
    public void onFail() {
        super.onFail();
        hiddenProgress();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hiddenProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Stores the source type in the arguments under EXTRA_SOURCE_TYPE.
     */
    public static SearchOnlineSharedFragment newInstance(int sourceType) {
        SearchOnlineSharedFragment fragment = new SearchOnlineSharedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SOURCE_TYPE, sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
