/*
 * Looks up a mission by its identity and reports whether any test ids are recorded on it.
 */
package com.alvero.mojidict.exercise;

import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.store.ExerciseStore;

/**
 * Whether a mission has a test made and not yet passed, which can be continued.
 */
public class MissionTestChecker {

    public static boolean isTested(ExerciseStore store, String missionId) {
        TestMission mission = store.realm.where(TestMission.class).equalTo("identity", missionId).findFirst();
        // An unknown mission id gives false.
        return mission != null && !mission.getTestIds().isEmpty();
    }
}
