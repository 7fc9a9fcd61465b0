/*
 * Copies the missions and the store handed to setData, and binds each mission into the shared
 * search-row holder of SearchResultAdapter. Each row shows a one-based mission number with the
 * date, and either the passed or the open text with the count of target ids. A click on a
 * completed mission clears its completed flag in a transaction of the store's realm and then calls
 * MissionCenterActivity.postMissionUpdate. Clicks on open missions do nothing. The click listener
 * reads the store field, so setData must have run before a row is tapped.
 */
package com.alvero.mojidict.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.R;
import com.alvero.mojidict.exercise.model.Schedule;
import com.alvero.mojidict.ui.MissionCenterActivity;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.store.ExerciseStore;

import java.util.ArrayList;
import java.util.List;

/**
 * A schedule's missions: day, words and whether passed. Tapping a passed mission opens it again
 * for study, which makes it the current one if it comes first.
 */
public class MissionAdapter extends RecyclerView.Adapter<SearchResultAdapter.Holder> {
    /**
     * The adapter keeps its own copy, so later changes to the caller's list reach the rows only
     * when setData runs again.
     */
    private final List<TestMission> missions = new ArrayList<>();
    private ExerciseStore<Schedule.ScheduleParams> store;

    /**
     * Replaces all rows at once and redraws everything; no per-item change notices are sent.
     */
    public void setData(List<TestMission> missions, ExerciseStore<Schedule.ScheduleParams> store) {
        this.missions.clear();
        this.missions.addAll(missions);
        this.store = store;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchResultAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchResultAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchResultAdapter.Holder holder, int position) {
        final TestMission mission = missions.get(position);
        // getIndex() 0 is shown as mission 1, and the date always uses the fixed year-month-day
        // pattern.
        holder.title.setText(holder.itemView.getContext().getString(R.string.mission_title, mission.getIndex() + 1,
                DateFormat.format("yyyy-MM-dd", mission.getDate())));
        holder.subtitle.setText(holder.itemView.getContext().getString(mission.isCompleted() ? R.string.mission_passed : R.string.mission_open,
                mission.getTargetIds().size()));
        holder.itemView.setOnClickListener(v -> {
            if (mission.isCompleted()) {
                // A realm object may only change inside a write transaction; this one runs on the
                // realm of the store from setData.
                store.realm.executeTransaction(r -> mission.setCompleted(false));
                MissionCenterActivity.postMissionUpdate();
            }
        });
    }

    @Override
    public int getItemCount() {
        return missions.size();
    }
}
