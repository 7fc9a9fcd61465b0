/*
 * Looks up a mission by its identity field and returns how many target words it holds, or 0 when
 * no mission matches.
 */
package com.alvero.mojidict.exercise;

import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.store.ExerciseStore;

/**
 * How many words a mission tests.
 */
public class TestWordCounter {

    public static int countWords(ExerciseStore store, String missionId) {
        TestMission mission = store.realm.where(TestMission.class).equalTo("identity", missionId).findFirst();
        return mission == null ? 0 : mission.getTargetIds().size();
    }
}
