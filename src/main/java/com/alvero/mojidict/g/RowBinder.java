package com.alvero.mojidict.g;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.R;
import com.drakeet.multitype.ItemViewBinder;

/**
 * A discover feed row of a title and a line under it, in the given layout.
 */
abstract class RowBinder<T> extends ItemViewBinder<T, RowBinder.Holder> {
    private final int layout;

    RowBinder(int layout) {
        this.layout = layout;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(layout, parent, false));
    }
}
