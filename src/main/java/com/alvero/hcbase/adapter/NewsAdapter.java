/*
 * Shows NewsItem rows with a title and a formatted date. load asks NewsManager for the articles,
 * replaces the whole list with them, refreshes the view, and then hands the same articles to the
 * caller's callback.
 */
package com.alvero.hcbase.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.R;
import com.zalveno.base.news.NewsManager;
import com.zalveno.base.news.model.NewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The news list: title and date of each article.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private final List<NewsItem> items = new ArrayList<>();

    public void clear() {
        // Empties the list and redraws it; a later load fills it again.
        items.clear();
        notifyDataSetChanged();
    }

    public void load(final NewsManager.NewsCallback callback) {
        NewsManager.getInstance().load(news -> {
            // The list is replaced rather than appended to, so repeated loads never duplicate
            // articles.
            items.clear();
            items.addAll(news);
            notifyDataSetChanged();
            // The caller hears of the result only after the list already shows it.
            callback.onLoaded(news);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // A missing date shows empty text; otherwise the yyyy-MM-dd pattern gives year, month and
        // day with leading zeros.
        holder.dateView.setText(item.getDate() == null ? "" : DateFormat.format("yyyy-MM-dd", item.getDate()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView dateView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            dateView = itemView.findViewById(R.id.date);
        }
    }
}
