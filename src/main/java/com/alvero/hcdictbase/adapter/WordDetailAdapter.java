/*
 * Flattens a word entry into one list of mixed row objects: the Wort itself, then each Details
 * followed by its Subdetails and, when unfolded, each Subdetails' Examples. The row type comes
 * from each object's class. The rows are rebuilt from the word on construction and on every fold
 * toggle, which is followed by a full refresh. The header row uses its own layout; the other three
 * share one layout with a title and an optional subtitle.
 */
package com.alvero.hcdictbase.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcdictbase.R2;
import com.alvero.mojidict.Models.Details;
import com.alvero.mojidict.Models.Example;
import com.alvero.mojidict.Models.Subdetails;
import com.alvero.mojidict.Models.Wort;

import java.util.ArrayList;
import java.util.List;

/**
 * A word's entry as rows: its title and reading, then each part of speech with its senses and,
 * unless folded, their examples.
 */
public class WordDetailAdapter extends RecyclerView.Adapter<WordDetailAdapter.RowHolder> {
    private static final int HEADER = 0;
    private static final int DETAILS = 1;
    private static final int SUBDETAILS = 2;
    private static final int EXAMPLE = 3;

    private final Wort wort;
    /**
     * Holds Wort, Details, Subdetails and Example objects in display order; getItemViewType and
     * onBindViewHolder tell them apart with instanceof.
     */
    private final List<Object> rows = new ArrayList<>();
    private boolean folded;

    public WordDetailAdapter(Wort wort) {
        this.wort = wort;
        buildRows();
    }

    /**
     * A word with one Details holding two Subdetails of three examples each gives 1 + 1 + 2 + 6 =
     * 10 rows unfolded, and 4 rows folded.
     */
    private void buildRows() {
        rows.clear();
        rows.add(wort);
        for (Details details : wort.getDetails()) {
            rows.add(details);
            for (Subdetails subdetails : details.getSubdetails()) {
                rows.add(subdetails);
                if (!folded) {
                    rows.addAll(subdetails.getExamples());
                }
            }
        }
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return new DefaultItemAnimator();
    }

    public void toggleFold() {
        folded = !folded;
        buildRows();
        // A full refresh follows, since rows are inserted or removed all through the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // Anything that is not a Wort, Details or Subdetails is taken as an Example.
        return row instanceof Wort ? HEADER : row instanceof Details ? DETAILS : row instanceof Subdetails ? SUBDETAILS : EXAMPLE;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // DETAILS, SUBDETAILS and EXAMPLE rows inflate the same layout; only the bound text
        // differs.
        int layout = viewType == HEADER ? R2.layout.item_word_detail_header : R2.layout.item_word_detail_row;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Object row = rows.get(position);
        String title;
        String subtitle = null;
        if (row instanceof Wort) {
            // The header reads from the wort field, which is the same object as this row.
            title = wort.getSpell();
            // Reading, accent and romaji are joined by one space, then two.
            subtitle = wort.getPron() + " " + wort.getAccent() + "  " + wort.getRomaji();
        } else if (row instanceof Details) {
            title = "[" + ((Details) row).getTitle() + "]";
        } else if (row instanceof Subdetails) {
            title = ((Subdetails) row).getTitle();
        } else {
            title = ((Example) row).getTitle();
            subtitle = ((Example) row).getTrans();
        }
        holder.title.setText(title);
        holder.subtitle.setText(subtitle);
        // GONE rather than empty, so rows without a subtitle take no space; it is reset on every
        // bind because holders are recycled between row types.
        holder.subtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView subtitle;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R2.id.title);
            subtitle = itemView.findViewById(R2.id.subtitle);
        }
    }
}
