/*
 * Counts a schedule's missions in the store's realm, in total and completed, and combines the two
 * into an all-done check.
 */
package com.alvero.mojidict.exercise;

import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.store.ExerciseStore;

/**
 * Counts of a schedule's missions.
 */
public class ExerciseCounter {

    /** True when the schedule has missions and every one is passed. */
    public static boolean isAllCompleted(ExerciseStore store, String scheduleId) {
        int total = getTotalCount(store, scheduleId);
        // A schedule with no missions is not complete: a total of 0 gives false.
        return total > 0 && getCompletedCount(store, scheduleId) == total;
    }

    public static int getTotalCount(ExerciseStore store, String scheduleId) {
        // Realm counts are longs, narrowed here to int.
        return (int) store.realm.where(TestMission.class).equalTo("scheduleId", scheduleId).count();
    }

    public static int getCompletedCount(ExerciseStore store, String scheduleId) {
        return (int) store.realm.where(TestMission.class).equalTo("scheduleId", scheduleId).equalTo("completed", true).count();
    }
}
