/*
 * Loads a TestMission by identity from the folder database and looks up each of its target ids as
 * a Wort in the main database, listing the words it finds. Two display states sit on top of that
 * list. visible shows or hides the meaning line, and editorMode shows check boxes whose picks are
 * kept in selectedIds as word primary keys. In editor mode a tap toggles a row's key and asks
 * TestsTaskActivity to refresh its count. deleteSelected writes the removal into the stored
 * mission first, then updates the list and the fragment's title.
 */
package com.alvero.mojidict.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.R;
import com.alvero.mojidict.ui.TestsTaskActivity;
import com.alvero.mojidict.ui.fragment.TestTaskFragment;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.repository.WortRepository;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The words of the current mission, with or without their meanings; in editor mode words can be
 * chosen to test or to take out of the mission.
 */
public class TestTasksAdapter extends RecyclerView.Adapter<TestTasksAdapter.Holder> {
    private final TestTaskFragment fragment;
    private final List<Wort> words = new ArrayList<>();
    /**
     * Keys of the chosen words; the linked set keeps the order of picking and ignores duplicates,
     * and getSelectedIds returns them in that order.
     */
    private final Set<String> selectedIds = new LinkedHashSet<>();
    /**
     * Null before load, when no mission has the id, and after release; deleteSelected then does
     * nothing.
     */
    private TestMission mission;
    private boolean editorMode;
    private boolean visible = true;

    public interface OnDoneCallback {
        void onDone();
    }

    public TestTasksAdapter(TestTaskFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on the calling thread and calls the callback before it returns. Ids whose word is
     * missing from the main database are skipped, so getWordCount can be lower than the mission's
     * number of target ids.
     */
    public void load(String missionId, OnDoneCallback callback) {
        mission = DbManager.getFolderDb(true, fragment.getUserDBType(), null).realm
                .where(TestMission.class).equalTo("identity", missionId).findFirst();
        words.clear();
        if (mission != null) {
            for (String id : mission.getTargetIds()) {
                Wort wort = WortRepository.getWort(DbManager.mainDb(true).realm, id, "Wort");
                if (wort != null) {
                    words.add(wort);
                }
            }
        }
        notifyDataSetChanged();
        callback.onDone();
    }

    public int getWordCount() {
        return words.size();
    }

    public boolean isEditorMode() {
        return editorMode;
    }

    public void enterEditorMode() {
        // Keeps any earlier selection; only exitEditing and deleteSelected clear it.
        editorMode = true;
        notifyDataSetChanged();
    }

    public void exitEditing() {
        editorMode = false;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public List<String> getSelectedIds() {
        // Returns a copy, so callers cannot change the selection through it.
        return new ArrayList<>(selectedIds);
    }

    /** Selects every word, or none when all are chosen already, as the button's label then offers. */
    public void selectAll() {
        if (isAllSelected()) {
            selectedIds.clear();
        } else {
            for (Wort wort : words) {
                selectedIds.add(wort.getPk());
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // An empty list never counts as all selected, so selectAll on it neither adds nor clears
        // anything.
        return !words.isEmpty() && selectedIds.size() == words.size();
    }

    /** Takes the chosen words out of the mission. */
    public void deleteSelected() {
        if (mission == null || selectedIds.isEmpty()) {
            return;
        }
        // The mission is a realm object, so its id list changes inside a transaction, before the
        // in-memory words. Example: with a and b chosen from a, b, c, the mission keeps [c] and
        // one row remains.
        mission.getRealm().executeTransaction(r -> mission.getTargetIds().removeAll(selectedIds));
        words.removeIf(wort -> selectedIds.contains(wort.getPk()));
        selectedIds.clear();
        notifyDataSetChanged();
        // Runs after the words are removed, so the fragment reads the new count for its title.
        fragment.updateTitle();
    }

    public void toggleVisible() {
        visible = !visible;
        notifyDataSetChanged();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Does not notify the view; with mission set to null, a later deleteSelected returns early.
     */
    public void release() {
        words.clear();
        selectedIds.clear();
        mission = null;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_test_task, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Wort wort = words.get(position);
        holder.title.setText(wort.formalTitleNoAccent());
        holder.meaning.setText(wort.generateBrief());
        // INVISIBLE rather than GONE keeps each row's height the same while meanings are hidden.
        holder.meaning.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        holder.check.setVisibility(editorMode ? View.VISIBLE : View.GONE);
        // Set on every bind, because a recycled holder keeps its old checked state.
        holder.check.setChecked(selectedIds.contains(wort.getPk()));
        holder.itemView.setOnClickListener(v -> {
            if (!editorMode) {
                return;
            }
            // remove returns false when the key was not chosen, and the key is then added, so each
            // tap flips the word's state.
            if (!selectedIds.remove(wort.getPk())) {
                selectedIds.add(wort.getPk());
            }
            // The position is read when the click happens rather than at bind time, so the correct
            // row redraws after other rows have moved.
            notifyItemChanged(holder.getAdapterPosition());
            TestsTaskActivity.postUpdateTestWordCount();
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView title;
        final TextView meaning;

        Holder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.check);
            title = itemView.findViewById(R.id.title);
            meaning = itemView.findViewById(R.id.subtitle);
        }
    }
}
