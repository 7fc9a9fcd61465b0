/*
 * Binds a news item into the discover article layout: its title, its date, and a tap that opens
 * its url in BrowserActivity.
 */
package com.alvero.mojidict.g;

import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.alvero.hcbase.ui.BrowserActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.SearchResultAdapter;
import com.zalveno.mojidict.core.model.Nanews;

/**
 * A news item of the discover feed; a tap opens it in the browser.
 */
public class NewsViewBinder extends RowBinder<Nanews> {

    public NewsViewBinder() {
        super(R.layout.item_discover_article);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, Nanews news) {
        holder.title.setText(news.getTitle());
        // A null date shows an empty subtitle. Otherwise the date is formatted as year-month-day
        // in the device's time zone.
        holder.subtitle.setText(news.getDate() == null ? "" : DateFormat.format("yyyy-MM-dd", news.getDate()));
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(BrowserActivity.newIntent(v.getContext(), news.getUrl())));
    }
}
