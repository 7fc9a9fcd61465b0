/*
 * Sums word counts over the current schedule's missions, filtered by whether a mission is passed
 * and by its due day, and counts the words in a folder. Every schedule count is 0 when no schedule
 * is current.
 */
package com.alvero.mojidict.exercise;

import com.alvero.mojidict.cloud.CloudTypes;
import com.zalveno.mojidict.core.model.ItemInFolder;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.model.TestSchedule;
import com.zalveno.mojidict.core.store.ExerciseStore;

import java.util.Date;

/**
 * Word counts of the current schedule and of folders.
 */
public class WordCountHelper {

    /**
     * A null completed value matches passed and unpassed missions alike, and a null day matches
     * every date. Days are compared through MissionSchedule.day, so two times on the same day
     * match.
     */
    private static int sum(ExerciseStore store, Boolean completed, Date day) {
        TestSchedule schedule = ExerciseManager.getCurrentSchedule(store.realm);
        if (schedule == null) {
            return 0;
        }
        int sum = 0;
        for (TestMission mission : MissionChecker.getMissions(store, schedule.getObjectId())) {
            if ((completed == null || mission.isCompleted() == completed)
                    && (day == null || MissionSchedule.day(mission.getDate()) == MissionSchedule.day(day))) {
                // Adds the number of target words each matching mission holds, not the number of
                // missions.
                sum += mission.getTargetIds().size();
            }
        }
        return sum;
    }

    /** Words of the missions due on the date's day. */
    public static int getTodayCount(ExerciseStore store, Date date) {
        return sum(store, null, date);
    }

    /** Words of the missions passed so far. */
    public static int getFinishedCount(ExerciseStore store, Date date) {
        return sum(store, true, null);
    }

    /** Words of the whole schedule. */
    public static int getTargetCount(ExerciseStore store, Date date) {
        return sum(store, null, null);
    }

    /** Words in the folder. */
    public static int getWordCount(ExerciseStore store, String folderId) {
        // Counts only word items whose parent is this folder, and counts them in the database
        // without loading them.
        return (int) store.realm.where(ItemInFolder.class).equalTo("parentFolderId", folderId)
                .equalTo("targetType", CloudTypes.WORD).count();
    }
}
