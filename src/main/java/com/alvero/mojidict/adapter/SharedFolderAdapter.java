/*
 * Copies folder maps from a SharedFolderProcess only when refreshData is called, wraps each in a
 * SearchResultItem and shows it in a search-row holder. A row shows the title plus the owner, item
 * count and follow count. The process does the fetching, so refreshData must follow each load of
 * the process before new folders appear. release empties the copy without redrawing.
 */
package com.alvero.mojidict.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.process.SharedFolderProcess;
import com.alvero.mojidict.entities.SearchResultItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The shared folders of one type, as its process last loaded them.
 */
public class SharedFolderAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {
    private final SharedFolderProcess process;
    private final List<SearchResultItem> items = new ArrayList<>();

    public SharedFolderAdapter(BaseCompatActivity activity, int sharedType, SharedFolderProcess process) {
        this.process = process;
    }

    public void refreshData() {
        items.clear();
        // A null result from getData leaves the adapter empty instead of failing.
        if (process.getData() != null) {
            for (Map<String, Object> folder : process.getData()) {
                items.add(new SearchResultItem(folder));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The number of copied items, the same value getItemCount returns.
     */
    public int getDataCount() {
        return items.size();
    }

    /**
     * Drops the copied rows without notifying the view, which learns the new count only on a later
     * notify.
     */
    public void release() {
        items.clear();
    }

    @NonNull
    @Override
    public SearchResultAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchResultAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, int position) {
        SearchResultItem item = items.get(position);
        holder.title.setText(item.title);
        holder.subtitle.setText(holder.itemView.getContext().getString(R.string.online_shared_item, item.ownerName, item.itemCount, item.followCount));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
