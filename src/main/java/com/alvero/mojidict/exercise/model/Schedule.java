/*
 * Holds the schedule type constants, a random id maker, and ScheduleParams, the inputs that the
 * create and update tasks carry. ScheduleManager reads id, folderId and targetSrcId from the
 * params.
 */
package com.alvero.mojidict.exercise.model;

import java.util.UUID;

/**
 * A word-test schedule as it is made.
 */
public class Schedule {
    /** Type of a schedule paced by a deadline. */
    public static final int TYPE_TIME = 0;
    /** Type of a schedule paced by a number of words per mission. */
    public static final int TYPE_NUMBER = 1;

    public static String generateRandomID() {
        // Each call gives a new random version-4 UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /** What a schedule is made from: its folder, its user database (targetSrcId) and its languages. */
    public static class ScheduleParams {
        /**
         * Becomes the schedule's objectId and the prefix of its mission ids; for an update, an
         * empty id means the current schedule.
         */
        public final String id;
        public String toLanguage;
        public String fromLanguage;
        public String classify;
        public String folderId;
        public String parentFolderId;
        public String targetSrcId;
        public int scheduleType;

        public ScheduleParams(String id) {
            this.id = id;
        }
    }
}
