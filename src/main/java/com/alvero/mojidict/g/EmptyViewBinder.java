/*
 * Binds the placeholder row that is shown when the discover feed has nothing to list.
 */
package com.alvero.mojidict.g;

import androidx.annotation.NonNull;

import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.SearchResultAdapter;
import com.alvero.mojidict.entities.EmptyEntity;

/**
 * The row of an empty discover feed.
 */
public class EmptyViewBinder extends RowBinder<EmptyEntity> {

    public EmptyViewBinder() {
        super(R.layout.item_search_row);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, EmptyEntity empty) {
        holder.title.setText(R.string.discover_empty);
        // Cleared so that a recycled row shows no subtitle left over from an earlier item.
        holder.subtitle.setText("");
    }
}
