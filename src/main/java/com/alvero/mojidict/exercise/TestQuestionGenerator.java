/*
 * Sets a mission's test to the given word ids and reports the result through the callback. The ids
 * are written in one transaction on the mission's own Realm. onStart then receives the word count
 * and the milliseconds the write took, and onResult follows it; both calls happen synchronously on
 * the caller's thread.
 */
package com.alvero.mojidict.exercise;

import android.os.SystemClock;

import com.alvero.mojidict.exercise.model.Schedule;
import com.alvero.mojidict.exercise.question.QuestionGenerateCallbacks;
import com.zalveno.mojidict.core.model.TestMission;

import java.util.List;

/**
 * Makes a mission's test: a question for each word given, in that order.
 */
public class TestQuestionGenerator {
    private static final TestQuestionGenerator instance = new TestQuestionGenerator();

    public static TestQuestionGenerator getInstance() {
        return instance;
    }

    public void generate(final TestMission mission, Schedule.ScheduleParams params, final List<String> wordIds,
                         QuestionGenerateCallbacks.GenerateCallback callback) {
        // elapsedRealtime is monotonic, so the measured cost is not thrown off by changes to the
        // wall clock.
        long start = SystemClock.elapsedRealtime();
        mission.getRealm().executeTransaction(realm -> {
            // Clearing before adding replaces any earlier test instead of appending to it.
            mission.getTestIds().clear();
            mission.getTestIds().addAll(wordIds);
        });
        callback.onStart(wordIds.size(), SystemClock.elapsedRealtime() - start);
        // An empty word list reports failure, even though the mission's test ids have already been
        // cleared.
        callback.onResult(!wordIds.isEmpty());
    }
}
