/*
 * Owns a RecyclerView inside the given container that lists one schedule's missions, loaded from
 * the exercise store named by the schedule's target source. refresh reloads the adapter and can
 * scroll to the current mission. statTestAction makes this schedule the only current one in a
 * transaction, clears the exercise cache and opens the task screen for its source.
 */
package com.alvero.mojidict.ui.fragment.examination;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.adapter.MissionAdapter;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.exercise.MissionChecker;
import com.alvero.mojidict.ui.TestsTaskActivity;
import com.alvero.mojidict.ui.fragment.ExaminationFragment;
import com.alvero.mojidict.exercise.model.Schedule;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.model.TestSchedule;
import com.zalveno.mojidict.core.store.ExerciseStore;

import io.realm.Realm;

/**
 * The mission list of one schedule on the tests page, and the start of its test.
 */
public class ExaminationMissionHelper {
    private final ExaminationFragment fragment;
    private final TestSchedule schedule;
    private final RecyclerView recyclerView;
    private final MissionAdapter adapter = new MissionAdapter();

    public ExaminationMissionHelper(ExaminationFragment fragment, FrameLayout missionContainer, TestSchedule schedule) {
        this.fragment = fragment;
        this.schedule = schedule;
        recyclerView = new RecyclerView(missionContainer.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(missionContainer.getContext()));
        recyclerView.setAdapter(adapter);
        missionContainer.addView(recyclerView);
        // Filled at once, so the list shows missions as soon as it is attached.
        refresh(false);
    }

    /** Reads the missions again; scrolls to the current one when asked. */
    public void refresh(boolean scrollToCurrent) {
        ExerciseStore<Schedule.ScheduleParams> store = ExerciseManager.getStore(true, schedule.getTargetSrcId(), 0);
        // The store is passed to the adapter along with the missions.
        adapter.setData(MissionChecker.getMissions(store, schedule.getObjectId()), store);
        TestMission current = ExerciseManager.getCurrentMission(store);
        // Scrolls only when this schedule is current and a current mission exists; that mission's
        // getIndex() is used as the adapter position.
        if (scrollToCurrent && schedule.isCurrent() && current != null) {
            recyclerView.scrollToPosition(current.getIndex());
        }
    }

    public void setRecyclerViewVisible(boolean visible) {
        recyclerView.setVisibility(visible ? RecyclerView.VISIBLE : RecyclerView.GONE);
    }

    /** Makes this schedule the current one and opens its task list. */
    public void statTestAction() {
        Realm realm = schedule.getRealm();
        realm.executeTransaction(r -> {
            // Clears the flag on every current schedule first, this one included, then sets it
            // here, so exactly one schedule is current after the write.
            for (TestSchedule other : r.where(TestSchedule.class).equalTo("current", true).findAll()) {
                other.setCurrent(false);
            }
            schedule.setCurrent(true);
        });
        // Cached exercise state is dropped after the change of current schedule and before the
        // task screen opens.
        ExerciseManager.clearCache();
        TestsTaskActivity.startTestsTask(fragment.requireContext(), schedule.getTargetSrcId());
    }
}
