/*
 * Binds an ad banner into the search row layout: the ad's title, a fixed subtitle, and a tap that
 * opens the ad's detail.
 */
package com.alvero.mojidict.g;

import androidx.annotation.NonNull;

import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.SearchResultAdapter;
import com.alvero.mojidict.entities.AdBannerEntity;
import com.alvero.mojidict.gg.CloudGGManager;

/**
 * The ad banner of the discover feed: a tap opens the ad, and each showing is counted.
 */
public class AdBannerViewBinder extends RowBinder<AdBannerEntity> {

    public AdBannerViewBinder() {
        super(R.layout.item_search_row);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, AdBannerEntity banner) {
        holder.title.setText(banner.item.getTitle());
        holder.subtitle.setText(R.string.discover_ad);
        // The listener is set again on every bind, so a recycled row opens the banner it shows
        // now.
        holder.itemView.setOnClickListener(v -> CloudGGManager.openDetail(v.getContext(), banner.item));
        // Counted on every bind, so a row scrolled off and back onto the screen counts as another
        // showing.
        CloudGGManager.incrementShowTimes(holder.itemView.getContext(), banner.item);
    }
}
