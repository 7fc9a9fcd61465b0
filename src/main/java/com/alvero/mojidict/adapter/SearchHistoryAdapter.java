/*
 * Keeps a copy of SearchHistory entries and binds each into the shared search-row holder with its
 * title and count. A click chooses by target type: a HistoryManager.TYPE_WORD entry opens
 * WordDetailsActivity for its target id with the kind "Wort". Every other entry runs its search
 * again through SearchInnerActivity with the stored title. The context given to the constructor
 * both inflates the rows and starts these activities.
 */
package com.alvero.mojidict.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.util.HistoryManager;
import com.alvero.hcdictbase.ui.WordDetailsActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.ui.SearchInnerActivity;
import com.zalveno.mojidict.core.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: opened words and searched texts; a tap opens the word or searches again.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {
    private final Context context;
    private final List<SearchHistory> histories = new ArrayList<>();

    public SearchHistoryAdapter(Context context, int showMode) {
        // This context is held for the adapter's lifetime and serves row inflation and every
        // launched screen.
        this.context = context;
    }

    public void setData(List<SearchHistory> histories) {
        this.histories.clear();
        // A null list clears the rows instead of failing.
        if (histories != null) {
            this.histories.addAll(histories);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchResultAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchResultAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_search_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, int position) {
        final SearchHistory history = histories.get(position);
        holder.title.setText(history.getTitle());
        holder.subtitle.setText(context.getString(R.string.search_history_count, history.getCount()));
        holder.itemView.setOnClickListener(v -> {
            // Any type other than TYPE_WORD is treated as a text search, and the title is the text
            // to search.
            if (history.getTargetType() == HistoryManager.TYPE_WORD) {
                context.startActivity(WordDetailsActivity.createIntent(context, history.getTargetId(), "Wort"));
            } else {
                SearchInnerActivity.launch(context, history.getTitle());
            }
        });
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }
}
