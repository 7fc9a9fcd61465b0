/*
 * Queries the server's Notification objects whose user is the current Parse user, newest createdAt
 * first, wraps each one as a NotificationItem and lists their titles. A tap opens
 * NotificationDetailsActivity with that item's title and content.
 */
package com.alvero.hcbase.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.R;
import com.alvero.hcbase.entity.NotificationItem;
import com.alvero.hcbase.ui.NotificationDetailsActivity;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's notifications, newest first; a tap opens one.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    private final List<NotificationItem> items = new ArrayList<>();

    public interface LoadCallback {
        void onLoaded(List<NotificationItem> items);
    }

    public void load(final LoadCallback callback) {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Notification");
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.orderByDescending("createdAt");
        query.findInBackground((objects, e) -> {
            // The list is cleared before refilling, so a failed query leaves an empty list rather
            // than the old rows.
            items.clear();
            if (objects != null) {
                for (ParseObject object : objects) {
                    items.add(new NotificationItem(object));
                }
            }
            notifyDataSetChanged();
            // On success the callback receives the adapter's own list, not a copy, so changing it
            // changes what the adapter shows; on failure it receives null.
            callback.onLoaded(e == null ? items : null);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final NotificationItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // The lambda captures this bind's item, and rebinding a recycled holder replaces the
        // listener.
        holder.itemView.setOnClickListener(v ->
                NotificationDetailsActivity.start(v.getContext(), item.getTitle(), item.getContent()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }
}
