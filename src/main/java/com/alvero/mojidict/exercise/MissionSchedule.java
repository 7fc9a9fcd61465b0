/*
 * Presents the store's current schedule to the pages: its ids, start time, missions in index
 * order, current position, day span and days left. The schedule is looked up once, at
 * construction, while the current mission is looked up afresh on each call. So a long-lived
 * instance keeps its old schedule if another one becomes current. The getters return empty values
 * when there is no current schedule.
 */
package com.alvero.mojidict.exercise;

import com.alvero.mojidict.event.ScheduleEvent;
import com.alvero.mojidict.exercise.model.Schedule;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.model.TestSchedule;
import com.zalveno.mojidict.core.store.ExerciseStore;

import io.realm.RealmResults;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * The current schedule of a store as its pages show it: its missions, days and progress.
 */
public class MissionSchedule {
    private final ExerciseStore<Schedule.ScheduleParams> store;
    private final TestSchedule schedule;

    public MissionSchedule(ExerciseStore<Schedule.ScheduleParams> store) {
        this.store = store;
        this.schedule = ExerciseManager.getCurrentSchedule(store.realm);
    }

    /** Midnight of the day of the date. */
    static long day(Date date) {
        // Uses the default time zone, so day boundaries fall at local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    static int daysBetween(Date from, Date to) {
        // Rounds rather than truncates, so a span that crosses a 23- or 25-hour daylight-saving
        // day still counts whole days: 23/24 ≈ 0.96 rounds to 1.
        return (int) Math.round((day(to) - day(from)) / (double) TimeUnit.DAYS.toMillis(1));
    }

    RealmResults<TestMission> missions() {
        return store.realm.where(TestMission.class).equalTo("scheduleId", getScheduleId()).sort("index").findAll();
    }

    public String getScheduleId() {
        return schedule == null ? "" : schedule.getObjectId();
    }

    public String getFolderId() {
        return schedule == null ? null : schedule.getFolderId();
    }

    public String getTargetSrcId() {
        return schedule == null ? null : schedule.getTargetSrcId();
    }

    public Schedule.ScheduleParams getParams() {
        return store.scheduleParams;
    }

    public long getStartTime() {
        return schedule == null || schedule.getStartDate() == null ? 0 : schedule.getStartDate().getTime();
    }

    public boolean isFinishShown() {
        return schedule != null && schedule.isFinishShown();
    }

    /** Marks the finish page of the schedule as seen, and tells the tests page to reload. */
    public void setFinishShown(boolean shown) {
        if (schedule != null) {
            // The flag is written in a transaction because schedule is a managed object of the
            // store's realm.
            store.realm.executeTransaction(r -> schedule.setFinishShown(shown));
            // The event is posted whatever value was written.
            EventBus.getDefault().post(new ScheduleEvent("show_complete_view", "EXAMINATION"));
        }
    }

    /** The 0-based index of the current mission; the last one when all are passed, -1 without missions. */
    public int getCurrentIndex() {
        TestMission current = ExerciseManager.getCurrentMission(store);
        // With three missions all completed this gives 2, and with no missions it gives -1.
        return current != null ? current.getIndex() : missions().size() - 1;
    }

    public int getScrollPosition() {
        // Clamps the -1 of an empty schedule to the top of the list.
        return Math.max(0, getCurrentIndex());
    }

    /** Selects the missions of this schedule. */
    public String getMissionFilter() {
        return getScheduleId();
    }

    public Date getCurrentDate() {
        return new Date();
    }

    /** Days from the first mission's day to the last one's, both counted. */
    public int getTotalDays() {
        RealmResults<TestMission> missions = missions();
        // Takes the first and last missions in index order as the span's ends: missions on day 1
        // and day 3 give 2 + 1 = 3 days.
        return missions.isEmpty() ? 0 : daysBetween(missions.get(0).getDate(), missions.get(missions.size() - 1).getDate()) + 1;
    }

    /** Days from today to the last mission's day; negative when that day has passed with missions left. */
    public int getDaysLeft() {
        RealmResults<TestMission> missions = missions();
        if (missions.isEmpty()) {
            return 0;
        }
        int left = daysBetween(getCurrentDate(), missions.get(missions.size() - 1).getDate());
        // A past last day stays negative while missions remain, but becomes 0 once all are passed:
        // a last day two days ago with one mission unfinished gives -2.
        return left < 0 && ExerciseManager.getCurrentMission(store) == null ? 0 : left;
    }
}
