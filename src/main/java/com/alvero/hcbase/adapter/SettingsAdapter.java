/*
 * Binds Row objects to settings rows that are either plain tappable rows or rows with a switch. A
 * switch row's on state lives in its Row and is updated whenever the switch changes, so rebinding
 * shows the latest state. Taps on plain rows and changes of a switch go to an optional Listener,
 * with the row's position and title.
 */
package com.alvero.hcbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the settings page: a tap on a row or on its switch goes to the listener with the
 * row's title.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {
    private final Context context;
    private final List<Row> rows = new ArrayList<>();
    private Listener listener;

    public interface Listener {
        void onItemClick(int position, String title);

        void onSwitchClick(int adapterPosition, String itemTitle, boolean isOpen);
    }

    /** A settings row; a switch row shows whether it is on. */
    public static class Row {
        final String title;
        final boolean isSwitch;
        /**
         * Not final, because the switch listener writes each change back here.
         */
        boolean isOpen;

        public Row(String title, boolean isSwitch, boolean isOpen) {
            this.title = title;
            this.isSwitch = isSwitch;
            this.isOpen = isOpen;
        }
    }

    public SettingsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<Row> items) {
        rows.clear();
        rows.addAll(items);
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Row row = rows.get(position);
        holder.title.setText(row.title);
        // The old listener is removed before setChecked, so restoring a recycled holder's switch
        // does not report a change for the previous row.
        holder.switchView.setOnCheckedChangeListener(null);
        holder.switchView.setVisibility(row.isSwitch ? View.VISIBLE : View.GONE);
        holder.switchView.setChecked(row.isOpen);
        holder.switchView.setOnCheckedChangeListener((button, checked) -> {
            row.isOpen = checked;
            if (listener != null) {
                // getAdapterPosition can be NO_POSITION (-1) if the row left the adapter before
                // the callback ran.
                listener.onSwitchClick(holder.getAdapterPosition(), row.title, checked);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (row.isSwitch) {
                // A tap on a switch row toggles the switch, and that fires the checked listener
                // above; switch rows never send onItemClick.
                holder.switchView.toggle();
            } else if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), row.title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final SwitchCompat switchView;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.setting_title);
            switchView = itemView.findViewById(R.id.setting_switch);
        }
    }
}
