/*
 * Feeds a flat list of inflection items to a RecyclerView. Through the sticky-headers library it
 * groups neighbouring items with the same sectionId under one header showing the section name.
 * Each item is bound as a form row from its name and value. A group's header is bound from
 * whichever item in it the library asks for.
 */
package com.alvero.hcdictbase.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcdictbase.R2;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.zalveno.mojidict.inflection.ja.InflectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The inflection table: a row a form (its name and the word in it) under its section's header.
 */
public class InflectionAdapter extends RecyclerView.Adapter<InflectionAdapter.FormHolder>
        implements StickyRecyclerHeadersAdapter<InflectionAdapter.HeaderHolder> {
    /**
     * setItems copies the given entries in, so changes to the caller's list don't reach the
     * adapter until setItems is called again.
     */
    private final List<InflectionItem> items = new ArrayList<>();

    public void setItems(List<InflectionItem> items) {
        this.items.clear();
        // Passing null clears the table instead of failing.
        if (items != null) {
            this.items.addAll(items);
        }
        refresh();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FormHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the row gets the list's layout params but is added
        // by the RecyclerView itself.
        return new FormHolder(LayoutInflater.from(parent.getContext()).inflate(R2.layout.item_inflection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FormHolder holder, int position) {
        InflectionItem item = items.get(position);
        holder.name.setText(item.name);
        holder.value.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Items of one section must sit next to each other to appear under a single header.
     */
    @Override
    public long getHeaderId(int position) {
        return items.get(position).sectionId;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R2.layout.item_inflection_header, parent, false));
    }

    /**
     * The header layout's root must be a TextView, since itemView is cast to one; the section text
     * comes from the item at the given position.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).section);
    }

    static class FormHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView value;

        FormHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R2.id.name);
            value = itemView.findViewById(R2.id.value);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }
}
