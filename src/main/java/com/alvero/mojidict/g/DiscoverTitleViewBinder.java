/*
 * Binds a section heading of the discover feed into the title layout.
 */
package com.alvero.mojidict.g;

import androidx.annotation.NonNull;

import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.SearchResultAdapter;
import com.alvero.mojidict.entities.DiscoverTitleEntity;

/**
 * A section title of the discover feed.
 */
public class DiscoverTitleViewBinder extends RowBinder<DiscoverTitleEntity> {

    public DiscoverTitleViewBinder() {
        super(R.layout.item_discover_title);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, DiscoverTitleEntity title) {
        // titleRes is a string resource id, so setText(int) looks up the text in the current
        // locale.
        holder.title.setText(title.titleRes);
    }
}
