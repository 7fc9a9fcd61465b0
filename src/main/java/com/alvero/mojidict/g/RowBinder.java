/*
 * Base class for the discover feed binders. It inflates the layout id that a subclass passes in
 * into a SearchResultAdapter.Holder, and subclasses only fill in onBindViewHolder.
 */
package com.alvero.mojidict.g;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alvero.mojidict.adapter.SearchResultAdapter;
import com.drakeet.multitype.ItemViewBinder;

/**
 * A discover feed row of a title and a line under it, in the given layout.
 */
abstract class RowBinder<T> extends ItemViewBinder<T, SearchResultAdapter.Holder> {
    /**
     * A layout resource id; the layout has to contain the views that Holder looks up.
     */
    private final int layout;

    RowBinder(int layout) {
        this.layout = layout;
    }

    @NonNull
    @Override
    public SearchResultAdapter.Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, because the RecyclerView attaches the row itself.
        return new SearchResultAdapter.Holder(inflater.inflate(layout, parent, false));
    }
}
