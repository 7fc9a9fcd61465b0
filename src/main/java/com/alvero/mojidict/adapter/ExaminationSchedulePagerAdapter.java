/*
 * Backs the tests page's pager with one card per test schedule, read from the user database and
 * ordered with current schedules first. When there is no schedule, it shows a single card that
 * starts a new one. Each schedule also gets one mission helper, keyed by its object id and made
 * only once, and the helpers hold the mission views in the shared container. Since getItemPosition
 * always answers POSITION_NONE, each call to updateSchedules rebuilds every card.
 */
package com.alvero.mojidict.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.process.TestScheduleProcess;
import com.alvero.mojidict.config.ConfigManager;
import com.alvero.mojidict.exercise.ExerciseCounter;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.ui.fragment.ExaminationFragment;
import com.alvero.mojidict.ui.fragment.examination.ExaminationMissionHelper;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.TestSchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The schedules of the tests page, a card each (folder, pace, missions passed), the current one
 * first; each schedule has its mission list in the mission container. With no schedule its one
 * card asks for a new schedule.
 */
public class ExaminationSchedulePagerAdapter extends PagerAdapter {
    private final ExaminationFragment fragment;
    private final FrameLayout missionContainer;
    private final ViewPager viewPager;
    private final List<TestSchedule> schedules = new ArrayList<>();
    /**
     * Helpers are added but never removed, so one made for a schedule stays across later updates.
     */
    private final Map<String, ExaminationMissionHelper> missionHelpers = new HashMap<>();

    public ExaminationSchedulePagerAdapter(ExaminationFragment fragment, FrameLayout missionContainer,
                                           TestScheduleProcess process, ViewPager viewPager) {
        this.fragment = fragment;
        this.missionContainer = missionContainer;
        this.viewPager = viewPager;
    }

    /** Reads the schedules again and keeps a mission list for each. */
    public void updateSchedules() {
        schedules.clear();
        for (TestSchedule schedule : DbManager.userDb30(true).realm.where(TestSchedule.class).findAll()) {
            // A current schedule goes to the front and others go to the end. For example, reading
            // A, then B (current), then C gives B, A, C. A later current schedule goes ahead of an
            // earlier one.
            schedules.add(schedule.isCurrent() ? 0 : schedules.size(), schedule);
        }
        for (TestSchedule schedule : schedules) {
            if (!missionHelpers.containsKey(schedule.getObjectId())) {
                // An existing helper is kept, so updating does not replace its mission views.
                missionHelpers.put(schedule.getObjectId(), new ExaminationMissionHelper(fragment, missionContainer, schedule));
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return schedules.isEmpty();
    }

    public int getSelectedPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public int getCount() {
        // One card stays when there are no schedules, because that card is the prompt for a new
        // schedule.
        return schedules.isEmpty() ? 1 : schedules.size();
    }

    public TestSchedule getCurrentSchedule() {
        // This is null while only the prompt card is showing, since position 0 then has no
        // schedule.
        return getSchedule(getSelectedPosition());
    }

    /** Null out of range. */
    public TestSchedule getSchedule(int position) {
        return position >= 0 && position < schedules.size() ? schedules.get(position) : null;
    }

    public Map<String, ExaminationMissionHelper> getMissionHelpers() {
        return missionHelpers;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View card = LayoutInflater.from(container.getContext()).inflate(R.layout.item_search_row, container, false);
        container.addView(card);
        // With no schedules there is only the prompt card. Tapping it asks ConfigManager to add a
        // schedule.
        if (schedules.isEmpty()) {
            ((TextView) card.findViewById(R.id.title)).setText(R.string.schedule_editor_title);
            card.setOnClickListener(v -> ConfigManager.getInstance().addSchedule());
            return card;
        }
        TestSchedule schedule = schedules.get(position);
        // If the schedule's folder is not found, the title is left blank.
        Folder2 folder = FolderHelper.getFolder(DbManager.userDb30(true).realm, schedule.getFolderId());
        ((TextView) card.findViewById(R.id.title)).setText(folder != null ? folder.getTitle() : "");
        // Both counts come from the exercise store for the schedule's target source, filtered to
        // this schedule's object id.
        int total = ExerciseCounter.getTotalCount(ExerciseManager.getStore(true, schedule.getTargetSrcId(), 0), schedule.getObjectId());
        int passed = ExerciseCounter.getCompletedCount(ExerciseManager.getStore(true, schedule.getTargetSrcId(), 0), schedule.getObjectId());
        ((TextView) card.findViewById(R.id.subtitle)).setText(container.getContext().getString(
                "number".equals(schedule.getType()) ? R.string.schedule_card_number : R.string.schedule_card_time,
                schedule.getTestTarsNum(), passed, total));
        return card;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged remove and rebuild every card instead
        // of keeping old ones.
        return POSITION_NONE;
    }
}
