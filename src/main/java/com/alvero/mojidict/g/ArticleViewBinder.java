/*
 * Binds an article into the discover article layout: its title, its date, and a tap that opens its
 * url in BrowserActivity.
 */
package com.alvero.mojidict.g;

import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import com.alvero.hcbase.ui.BrowserActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.SearchResultAdapter;
import com.zalveno.mojidict.core.model.Article;

/**
 * An article of the discover feed (half a row); a tap opens it in the browser.
 */
public class ArticleViewBinder extends RowBinder<Article> {

    public ArticleViewBinder() {
        super(R.layout.item_discover_article);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, Article article) {
        holder.title.setText(article.title);
        // A null date shows an empty subtitle instead of leaving the text from an earlier bind.
        // Otherwise the date is formatted as year-month-day in the device's time zone.
        holder.subtitle.setText(article.date == null ? "" : DateFormat.format("yyyy-MM-dd", article.date));
        // The intent is built at tap time from the view's context.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(BrowserActivity.newIntent(v.getContext(), article.url)));
    }
}
