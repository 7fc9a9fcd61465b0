/*
 * Shows Wort entries in item_search_row rows with each entry's formal title and generated brief,
 * and opens WordDetailsActivity with the entry's primary key on a click. Its nested Holder is also
 * the row holder of the other search-row adapters in this package. Changing its fields or the
 * layout ids therefore touches all of them.
 */
package com.alvero.mojidict.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcdictbase.ui.WordDetailsActivity;
import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dictionary entries found by a search: title and brief; a tap opens the entry.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {
    private final List<Wort> words = new ArrayList<>();

    /**
     * Copies the list and redraws every row; the list must not be null, since addAll is called on
     * it.
     */
    public void setData(List<Wort> words) {
        this.words.clear();
        this.words.addAll(words);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Wort wort = words.get(position);
        holder.title.setText(wort.formalTitle());
        holder.subtitle.setText(wort.generateBrief());
        // The context comes from the clicked view, so the adapter itself holds no context.
        holder.itemView.setOnClickListener(v ->
                v.getContext().startActivity(WordDetailsActivity.createIntent(v.getContext(), wort.getPk(), "Wort")));
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    /** A row of item_search_row: a title and a line under it. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView subtitle;

        /**
         * Looks up the views by the ids title and subtitle; a layout without one of them gives
         * null, and the first setText on it throws.
         */
        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }
}
