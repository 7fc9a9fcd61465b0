/*
 * Reads a schedule's missions from the store's realm: the full list in index order, and whether
 * any are still unfinished.
 */
package com.alvero.mojidict.exercise;

import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.store.ExerciseStore;

import java.util.List;

/**
 * The missions of a schedule.
 */
public class MissionChecker {

    /** The missions of the schedule the filter names, in order. */
    public static List<TestMission> getMissions(ExerciseStore store, String scheduleId) {
        return store.realm.where(TestMission.class).equalTo("scheduleId", scheduleId).sort("index").findAll();
    }

    /** True when the schedule has missions left to pass, so it can still be changed. */
    public static boolean check(ExerciseStore store, String scheduleId) {
        // False both when every mission is completed and when the schedule has none.
        return store.realm.where(TestMission.class).equalTo("scheduleId", scheduleId).equalTo("completed", false).count() > 0;
    }
}
