/*
 * Gives a search panel a RecyclerView that is built lazily, with its adapter from newAdapter, and
 * swaps it into the shared content area on show. Panels share the container, so showing one
 * removes whatever another panel put there.
 */
package com.alvero.mojidict.ui.fragment.search;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One panel of the search page: a list shown in the page's content area.
 */
public abstract class AbsSearchViewHelper<A extends RecyclerView.Adapter<?>> {
    protected Context context;
    protected A adapter;
    protected MojiSearchViewHelper viewHelper;
    private final FrameLayout container;
    private RecyclerView list;

    public AbsSearchViewHelper(MojiSearchViewHelper viewHelper, FrameLayout container) {
        this.viewHelper = viewHelper;
        this.container = container;
        this.context = container.getContext();
    }

    public abstract A newAdapter();

    /** Puts this panel's list in the content area. */
    public void show() {
        // Built on the first show only; adapter stays null until then.
        if (list == null) {
            adapter = newAdapter();
            list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(adapter);
        }
        // The swap is skipped when the list is already shown, so repeated calls keep the list and
        // its scroll position.
        if (list.getParent() != container) {
            container.removeAllViews();
            container.addView(list);
        }
    }
}
