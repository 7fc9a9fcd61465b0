/*
 * Binds a shared folder card into the search row layout: the folder's title, and a subtitle built
 * from its owner, item count and follower count.
 */
package com.alvero.mojidict.g;

import androidx.annotation.NonNull;

import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.SearchResultAdapter;
import com.alvero.mojidict.entities.DiscoverShareEntity;

/**
 * A shared folder card of the discover feed.
 */
public class DiscoverShareViewBinder extends RowBinder<DiscoverShareEntity> {

    public DiscoverShareViewBinder() {
        super(R.layout.item_search_row);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, DiscoverShareEntity share) {
        holder.title.setText(share.folder.title);
        // The format string receives ownerName, itemCount and followCount in that order.
        holder.subtitle.setText(holder.itemView.getContext().getString(R.string.online_shared_item,
                share.folder.ownerName, share.folder.itemCount, share.folder.followCount));
    }
}
