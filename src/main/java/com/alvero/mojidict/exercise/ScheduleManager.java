/*
 * Builds a schedule's missions from a folder's words and rebuilds the unpassed ones when the pace
 * changes. folderWords reads the folder's word ids in the order they were added, split cuts them
 * into chunks, and the private addMissions stores one TestMission per chunk, a day apart, with the
 * id "scheduleId#index". Both schedule methods do their database work in one transaction on the
 * caller's thread, then clear ExerciseManager's cache, then post the result to the main looper.
 * The public addMissions opens no transaction of its own, so its caller must already be inside
 * one.
 */
package com.alvero.mojidict.exercise;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alvero.mojidict.cloud.CloudTypes;
import com.alvero.mojidict.exercise.schedule.task.ScheduleCreateTask;
import com.alvero.mojidict.exercise.schedule.task.ScheduleResultListener;
import com.alvero.mojidict.exercise.schedule.task.ScheduleUpdateTask;
import com.zalveno.mojidict.core.model.ItemInFolder;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.model.TestSchedule;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Makes and changes schedules. A schedule splits its folder's words, in the order they were put
 * in, into missions one day apart: numPerMission words each, or as many a day as reach the
 * deadline. Results come on the main thread after the caller's current work.
 */
public class ScheduleManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ScheduleManager instance = new ScheduleManager();
    /**
     * One day in milliseconds (86,400,000); missions are spaced by this exact amount, not by
     * calendar days.
     */
    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);

    public static ScheduleManager getInstance() {
        return instance;
    }

    private static void answer(ScheduleResultListener listener, boolean success) {
        // A new Handler on the main looper is used each time; because the result is posted, the
        // listener runs after the current main-thread work even when schedule was called on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(success));
    }

    /**
     * The missions' words: numPerMission a mission, or else spread evenly over the days to the end
     * date, counted as the schedule maker's summary counts them (whole days from the start, plus one).
     */
    static List<List<String>> split(List<String> words, Date start, Date end, int numPerMission) {
        // A positive numPerMission is used as the chunk size as it stands; otherwise the size is
        // worked out from the days between start and end.
        int size = numPerMission;
        if (size <= 0) {
            // Example: end 2.5 days after start gives floor(2.5) + 1 = 3 days. A null end, or an
            // end before the start that would give 0 or fewer days, counts as 1 day, which puts
            // every word into one mission.
            int days = end == null ? 1 : Math.max(1, (int) Math.floor((end.getTime() - start.getTime()) / (double) ONE_DAY) + 1);
            // Example: 10 words over 3 days gives ceil(3.33) = 4 words a mission, so the chunks
            // hold 4, 4 and 2 words. With no words the size is 0, but the loop below never runs,
            // so the result is an empty list.
            size = (int) Math.ceil(words.size() / (double) days);
        }
        List<List<String>> missions = new ArrayList<>();
        for (int i = 0; i < words.size(); i += size) {
            // Each chunk is copied out of the subList view, so the missions do not depend on the
            // source list later.
            missions.add(new ArrayList<>(words.subList(i, Math.min(words.size(), i + size))));
        }
        return missions;
    }

    /**
     * Mission i gets index firstIndex + i and the date start + i days. insertOrUpdate overwrites
     * any stored mission that has the same "scheduleId#index" id.
     */
    private static void addMissions(Realm realm, String scheduleId, int firstIndex, Date start, List<List<String>> chunks) {
        for (int i = 0; i < chunks.size(); i++) {
            realm.insertOrUpdate(new TestMission(scheduleId + "#" + (firstIndex + i), scheduleId, firstIndex + i,
                    new Date(start.getTime() + i * ONE_DAY), chunks.get(i)));
        }
    }

    /** The folder's words, in the order they were put in. */
    private static List<String> folderWords(Realm realm, String folderId) {
        List<String> words = new ArrayList<>();
        // Only items of the word target type whose parent is this folder are read, sorted by
        // creationDate so missions follow the order in which the words were added.
        for (ItemInFolder item : realm.where(ItemInFolder.class).equalTo("parentFolderId", folderId)
                .equalTo("targetType", CloudTypes.WORD).sort("creationDate").findAll()) {
            words.add(item.getOrgID());
        }
        return words;
    }

    /** Gives a schedule made elsewhere (fetched from the server) the missions a new schedule gets; call in a transaction. */
    public static void addMissions(Realm realm, TestSchedule schedule) {
        // A schedule with no start date gets the current time, so its first mission is due today.
        Date start = schedule.getStartDate() == null ? new Date() : schedule.getStartDate();
        addMissions(realm, schedule.getObjectId(), 0, start,
                split(folderWords(realm, schedule.getFolderId()), start, schedule.getDeadline(), schedule.getNumPerMission()));
    }

    public void schedule(final ScheduleCreateTask task, ScheduleResultListener listener) {
        // The store and its Realm are taken on the caller's thread, and the transaction below runs
        // on that same thread.
        Realm realm = ExerciseManager.getStore(true, task.params.targetSrcId, 0).realm;
        final List<String> words = folderWords(realm, task.params.folderId);
        // An empty folder fails at once: nothing is written and the listener gets false.
        if (words.isEmpty()) {
            answer(listener, false);
            return;
        }
        realm.executeTransaction(r -> {
            // With repeat, the current schedule and all of its missions are deleted first; without
            // repeat, the old schedule is kept but stops being current below.
            TestSchedule replaced = task.repeat ? ExerciseManager.getCurrentSchedule(r) : null;
            if (replaced != null) {
                r.where(TestMission.class).equalTo("scheduleId", replaced.getObjectId()).findAll().deleteAllFromRealm();
                replaced.deleteFromRealm();
            }
            // Clearing the flag on every schedule leaves the new one as the only current schedule.
            for (TestSchedule other : r.where(TestSchedule.class).equalTo("current", true).findAll()) {
                other.setCurrent(false);
            }
            TestSchedule schedule = new TestSchedule(task.params.id, task.params.folderId, task.params.targetSrcId);
            // Any numPerMission of 0 or less stores the type "time", and the words are then spread
            // up to the deadline.
            schedule.setType(task.numPerMission > 0 ? "number" : "time");
            schedule.setNumPerMission(task.numPerMission);
            schedule.setDeadline(task.endDate);
            schedule.setStartDate(task.startDate);
            schedule.setTestTarsNum(words.size());
            schedule.setCurrent(true);
            r.insertOrUpdate(schedule);
            // Missions are numbered from 0, and the first one falls on startDate. startDate is
            // read through getTime here and in split, so it has to be set.
            addMissions(r, task.params.id, 0, task.startDate, split(words, task.startDate, task.endDate, task.numPerMission));
        });
        // Runs only after the transaction has committed, so anything reloaded after the clear sees
        // the new missions.
        ExerciseManager.clearCache();
        answer(listener, true);
    }

    public void schedule(final ScheduleUpdateTask task, ScheduleResultListener listener) {
        Realm realm = ExerciseManager.getStore(true, task.params.targetSrcId, 0).realm;
        // An empty or null params id means the current schedule; otherwise the schedule is found
        // by objectId, and a missing one gives null.
        final TestSchedule schedule = TextUtils.isEmpty(task.params.id) ? ExerciseManager.getCurrentSchedule(realm)
                : realm.where(TestSchedule.class).equalTo("objectId", task.params.id).findFirst();
        if (schedule == null) {
            answer(listener, false);
            return;
        }
        realm.executeTransaction(r -> {
            List<String> left = new ArrayList<>();
            int passed = 0;
            // Walked in index order, so the leftover words keep the order of the missions they
            // came from. Passed missions are only counted, and every other mission is deleted
            // after its words are gathered.
            for (TestMission mission : r.where(TestMission.class).equalTo("scheduleId", schedule.getObjectId()).sort("index").findAll()) {
                if (mission.isCompleted()) {
                    passed++;
                } else {
                    left.addAll(mission.getTargetIds());
                    mission.deleteFromRealm();
                }
            }
            Date today = new Date();
            schedule.setType(task.numPerMission > 0 ? "number" : "time");
            schedule.setNumPerMission(task.numPerMission);
            schedule.setDeadline(task.endDate);
            // The new missions start today and take their numbering on from the passed count.
            // Example: missions 0 to 4 with 0 and 1 passed gives passed = 2, and the words of
            // missions 2 to 4 are split again into new missions numbered from 2.
            addMissions(r, schedule.getObjectId(), passed, today, split(left, today, task.endDate, task.numPerMission));
        });
        ExerciseManager.clearCache();
        answer(listener, true);
    }
}
