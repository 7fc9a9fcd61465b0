/*
 * Checks the study schedule rules against the user database. folderOf fills a "study" folder with
 * shipped words. schedule runs a create task starting now and waits on the looper for success. The
 * tests then read missions, day counts and word counts from the store that ExerciseManager
 * returns. Schedules are built either with a fixed number of words per mission or by spreading the
 * words up to a deadline. Updates re-split only the words not yet passed. ExerciseManager's cache
 * is cleared before the user Realm closes, so the next test gets a new store.
 */
package com.alvero.mojidict.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvero.hcbase.manager.ProgressTracker;
import com.alvero.mojidict.exercise.model.Schedule;
import com.alvero.mojidict.exercise.schedule.task.ScheduleCreateTask;
import com.alvero.mojidict.exercise.schedule.task.ScheduleUpdateTask;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.store.ExerciseStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExerciseRulesTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    @After
    public void closeRealms() {
        ExerciseManager.clearCache();
        DbManager.userDb30(true).realm.close();
    }

    /** A folder holding the shipped words given, in that order. */
    static String folderOf(String... wordIds) {
        // The folder id is always "study". insertOrUpdate lets a test call this again without a
        // duplicate-key failure, and each word is added as a favourite in list order.
        DbManager.userDb30(true).realm.executeTransaction(r -> r.insertOrUpdate(new Folder2("study", "Study", "", null)));
        for (String id : wordIds) {
            ProgressTracker.getInstance().setFavorite("30", "study", 102, id, true);
        }
        return "study";
    }

    static void schedule(String folderId, Date end, int numPerMission, boolean repeat) {
        Schedule.ScheduleParams params = new Schedule.ScheduleParams(Schedule.generateRandomID());
        params.folderId = folderId;
        params.targetSrcId = "30";
        ScheduleCreateTask task = new ScheduleCreateTask(params);
        task.startDate = new Date();
        task.endDate = end;
        task.numPerMission = numPerMission;
        task.repeat = repeat;
        final boolean[] result = {false};
        // The result is stored in an array so the lambda can write it. The idle runs the posted
        // callback before the check.
        ScheduleManager.getInstance().schedule(task, success -> result[0] = success);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result[0]);
    }

    private static ExerciseStore<Schedule.ScheduleParams> store() {
        return ExerciseManager.getStore(true, "30", 0);
    }

    private static int sizeOf(int mission) {
        return MissionChecker.getMissions(store(), store().scheduleParams.id).get(mission).getTargetIds().size();
    }

    @Test
    public void numberScheduleMakesMissionsOfThatManyWordsOneADay() {
        // Five words at two per mission split as 2, 2 and 1, giving three missions. The first
        // holds w001 and w002 in folder order and the last holds one word. The total is 3 days, of
        // which 2 are left.
        schedule(folderOf("w001", "w002", "w003", "w004", "w005"), null, 2, true);
        List<TestMission> missions = MissionChecker.getMissions(store(), store().scheduleParams.id);
        assertEquals(3, missions.size());
        assertEquals(Arrays.asList("w001", "w002"), missions.get(0).getTargetIds());
        assertEquals(1, sizeOf(2));
        assertEquals(2, new MissionSchedule(store()).getDaysLeft());
        assertEquals(3, new MissionSchedule(store()).getTotalDays());
    }

    @Test
    public void deadlineScheduleSpreadsTheWordsOverTheDays() {
        // A deadline one and a half days ahead with zero per mission splits five words over two
        // missions, 3 then 2. Five words are targeted, and three of them today.
        schedule(folderOf("w001", "w002", "w003", "w004", "w005"), new Date(System.currentTimeMillis() + DAY + DAY / 2), 0, true);
        assertEquals(2, MissionChecker.getMissions(store(), store().scheduleParams.id).size());
        assertEquals(3, sizeOf(0));
        assertEquals(5, WordCountHelper.getTargetCount(store(), new Date()));
        assertEquals(3, WordCountHelper.getTodayCount(store(), new Date()));
    }

    @Test
    public void passingMissionsMovesOnAndTheLastCompletesTheSchedule() {
        // Three words at two per mission give two missions. Completing each one advances the
        // current index, so the index is i before mission i is passed.
        schedule(folderOf("w001", "w002", "w003"), null, 2, true);
        ExerciseStore<Schedule.ScheduleParams> store = store();
        String scheduleId = store.scheduleParams.id;
        assertTrue(ScheduleChecker.hasStarted(store, scheduleId));
        for (int i = 0; i < 2; i++) {
            TestMission mission = ExerciseManager.getCurrentMission(store);
            assertEquals(i, new MissionSchedule(store).getCurrentIndex());
            store.realm.executeTransaction(r -> mission.setCompleted(true));
        }
        // Once both are passed there is no current mission, all missions count as completed, three
        // words are finished, and check reports false.
        assertNull(ExerciseManager.getCurrentMission(store));
        assertTrue(ExerciseCounter.isAllCompleted(store, scheduleId));
        assertEquals(3, WordCountHelper.getFinishedCount(store, new Date()));
        assertFalse(MissionChecker.check(store, scheduleId));
    }

    @Test
    public void updateSpreadsTheWordsLeftAndKeepsPassedMissions() {
        // Four words at one per mission give four missions. Passing the first and then updating to
        // three per mission keeps that mission and puts the remaining w002, w003 and w004 in one,
        // two in all.
        schedule(folderOf("w001", "w002", "w003", "w004"), null, 1, true);
        ExerciseStore<Schedule.ScheduleParams> store = store();
        TestMission first = ExerciseManager.getCurrentMission(store);
        store.realm.executeTransaction(r -> first.setCompleted(true));
        ScheduleUpdateTask task = new ScheduleUpdateTask(store.scheduleParams);
        task.numPerMission = 3;
        ScheduleManager.getInstance().schedule(task, success -> { });
        // The missions are read without idling the looper, so the update must already have been
        // applied when schedule returns.
        List<TestMission> missions = MissionChecker.getMissions(store(), store().scheduleParams.id);
        assertEquals(2, missions.size());
        assertEquals(Arrays.asList("w002", "w003", "w004"), missions.get(1).getTargetIds());
    }

    @Test
    public void updateChangesTheScheduleNamedNotTheCurrentOne() {
        schedule(folderOf("w001", "w002", "w003", "w004"), null, 1, true);
        Schedule.ScheduleParams first = store().scheduleParams;
        // A second schedule on the same folder becomes the current one. Updating the first to four
        // per mission gives it one mission, while the current schedule keeps its two.
        schedule("study", null, 2, false);
        String current = store().scheduleParams.id;
        ScheduleUpdateTask task = new ScheduleUpdateTask(first);
        task.numPerMission = 4;
        ScheduleManager.getInstance().schedule(task, success -> { });
        assertEquals(1, MissionChecker.getMissions(store(), first.id).size());
        assertEquals(2, MissionChecker.getMissions(store(), current).size());
    }

    @Test
    public void anEmptyFolderMakesNoScheduleAndAddingOrRenewingKeepsTheOthers() {
        // The result starts as true, so a false value proves the callback ran and reported failure
        // for a folder with no words.
        final boolean[] result = {true};
        Schedule.ScheduleParams params = new Schedule.ScheduleParams("x");
        params.folderId = "nothing";
        params.targetSrcId = "30";
        ScheduleManager.getInstance().schedule(new ScheduleCreateTask(params), success -> result[0] = success);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(result[0]);

        schedule(folderOf("w001"), null, 1, true);
        schedule("study", null, 1, false);
        assertEquals(2, DbManager.userDb30(true).realm.where(com.zalveno.mojidict.core.model.TestSchedule.class).count());
        // A second schedule on the folder raises the count to two. A third, with repeat set,
        // leaves it at two.
        schedule("study", null, 2, true);
        assertEquals(2, DbManager.userDb30(true).realm.where(com.zalveno.mojidict.core.model.TestSchedule.class).count());
    }

    @Test
    public void passMarkStaysBetween60And100() {
        // The pass mark is clamped: 30 is raised to 60 and 120 is lowered to 100.
        TestFilterSettings.getInstance().setFilterValue(30);
        assertEquals(60, TestFilterSettings.getInstance().getFilterValue());
        TestFilterSettings.getInstance().setFilterValue(120);
        assertEquals(100, TestFilterSettings.getInstance().getFilterValue());
    }
}
