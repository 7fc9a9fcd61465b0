/*
 * Shows string pairs in the shared item_search_row layout: element 0 of each array becomes the
 * title and element 1 the line under it. setRows copies the list and redraws every row.
 */
package com.alvero.mojidict.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a profile list: a title and a line under it.
 */
public class ProfileListAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {
    private final List<String[]> rows = new ArrayList<>();

    /**
     * Copies the array references, not their contents; each array needs at least two elements, or
     * binding throws ArrayIndexOutOfBoundsException.
     */
    public void setRows(List<String[]> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchResultAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchResultAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, int position) {
        holder.title.setText(rows.get(position)[0]);
        holder.subtitle.setText(rows.get(position)[1]);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
