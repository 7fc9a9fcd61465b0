/*
 * Fetches shared folders through the FETCH_SHARED_FOLDERS cloud function, wraps each returned map
 * in a SearchResultItem and shows it in an item_shared_folder row. loadData and search make the
 * same call, and each answer replaces all items and sets loaded before the caller's Callback hears
 * success or failure. searchMode, loaded and an empty list together turn the list into a single
 * message row. clearItems resets loaded, so that row stays away until the next answer. The follow
 * and collect buttons each call another cloud function and report the outcome in a toast.
 */
package com.alvero.mojidict.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.entities.SearchResultItem;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared folders from the server, of a source type (0 recommended, 1 new, 2 updated, 3 official)
 * or found by a keyword. Each row can collect the folder or follow its maker; in search mode an
 * empty answer shows a row saying so.
 */
public class OnlineSharedAdapter extends RecyclerView.Adapter<OnlineSharedAdapter.Holder> {
    /**
     * Replaced wholesale by every answer; the same list object is handed to Callback.onSuccess.
     */
    private final List<SearchResultItem> items = new ArrayList<>();
    private boolean searchMode;
    /**
     * False after construction and after clearItems until an answer arrives, so the empty row
     * stays hidden while a search is still running.
     */
    private boolean loaded;

    public interface Callback {
        void onSuccess(List<SearchResultItem> items);

        void onFail();
    }

    /**
     * keyword goes to the server as given, null included; onStart does nothing here, so the old
     * rows stay on screen until the answer.
     */
    public void loadData(int sourceType, String keyword, final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sourceType", sourceType);
        params.put("keyword", keyword);
        CloudManager.call(CloudFunctions.FETCH_SHARED_FOLDERS, params, new CloudCallback<List<Map<String, Object>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void done(CloudResult<List<Map<String, Object>>> result, ParseException e) {
                // Old rows are dropped even when the call fails, so a failed load leaves an empty
                // list and, in search mode, the empty row.
                items.clear();
                loaded = true;
                // When the answer carries no data, no rows are built and the list stays empty.
                if (result.data != null) {
                    for (Map<String, Object> folder : result.data) {
                        items.add(new SearchResultItem(folder));
                    }
                }
                notifyDataSetChanged();
                // The callback receives the adapter's own list rather than a copy, so a later load
                // changes what it holds.
                if (e == null) {
                    callback.onSuccess(items);
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Makes the same call as loadData and sends the text as the keyword.
     */
    public void search(int sourceType, String text, Callback callback) {
        loadData(sourceType, text, callback);
    }

    public void clearItems() {
        items.clear();
        loaded = false;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the change reaches the screen with the next load or clearItems.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    /**
     * True only for a finished search with no results; getItemCount then reports 1, and
     * onBindViewHolder draws the message row.
     */
    private boolean showsEmptyRow() {
        return searchMode && loaded && items.isEmpty();
    }

    /**
     * Serves both buttons. It always sends follow as true, so a tap never undoes a follow. On
     * success the toast shows the doneText string, otherwise the exception's message. The view is
     * held until the answer arrives, for its context.
     */
    private static void follow(final View view, String function, String targetId, final int doneText) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("targetId", targetId);
        params.put("follow", true);
        CloudManager.call(function, params, new CloudCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void done(CloudResult<Boolean> result, ParseException e) {
                Toast.makeText(view.getContext(), e == null ? view.getContext().getString(doneText) : e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A recycled holder may have shown a data row before, so the buttons are hidden or shown
        // again on every bind.
        boolean empty = showsEmptyRow();
        holder.follow.setVisibility(empty ? View.GONE : View.VISIBLE);
        holder.collect.setVisibility(empty ? View.GONE : View.VISIBLE);
        // No item stands behind position 0 here, so the method must return before items.get is
        // called.
        if (empty) {
            holder.title.setText(R.string.online_shared_search_empty);
            holder.subtitle.setText("");
            return;
        }
        final SearchResultItem item = items.get(position);
        holder.title.setText(item.title);
        // Fills the string with the item's owner name, item count and follow count.
        holder.subtitle.setText(holder.itemView.getContext().getString(R.string.online_shared_item, item.ownerName, item.itemCount, item.followCount));
        // Follow targets the folder's owner by ownerId, while collect below targets the folder
        // itself by objectId.
        holder.follow.setOnClickListener(v -> follow(v, CloudFunctions.FOLLOW_USER, item.ownerId, R.string.online_shared_followed));
        holder.collect.setOnClickListener(v -> follow(v, CloudFunctions.FOLLOW_FOLDER, item.objectId, R.string.online_shared_collected));
    }

    @Override
    public int getItemCount() {
        return showsEmptyRow() ? 1 : items.size();
    }

    /**
     * Holds the row's two texts and two buttons, looked up once for each inflated view.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;
        final View follow;
        final View collect;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            follow = itemView.findViewById(R.id.follow);
            collect = itemView.findViewById(R.id.collect);
        }
    }
}
