/*
 * Tells whether a schedule has begun by checking the exercise store's database for any mission
 * filed under its id.
 */
package com.alvero.mojidict.exercise;

import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.store.ExerciseStore;

/**
 * Whether a schedule is under way.
 */
public class ScheduleChecker {

    /** A schedule has started once it has missions. */
    public static boolean hasStarted(ExerciseStore store, String scheduleId) {
        // Counts rather than loads the missions, and any mission at all, passed or not, counts as
        // a start.
        return store.realm.where(TestMission.class).equalTo("scheduleId", scheduleId).count() > 0;
    }
}
