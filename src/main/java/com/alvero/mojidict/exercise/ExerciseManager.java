/*
 * Builds ExerciseStore objects over a user's folder database, optionally caching one per database
 * type, and fills each new store with the parameters of the schedule flagged current. The current
 * schedule and current mission are looked up afresh on every call, so they follow changes to the
 * realm. The cache is shared by all callers and guarded by the class lock; clearCache or release
 * empties it.
 */
package com.alvero.mojidict.exercise;

import com.alvero.mojidict.exercise.model.Schedule;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.model.TestSchedule;
import com.zalveno.mojidict.core.store.ExerciseStore;

import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the word tests of a user database and finds its current schedule and mission.
 */
public class ExerciseManager {
    private static final ExerciseManager instance = new ExerciseManager();
    private static final Map<String, ExerciseStore<Schedule.ScheduleParams>> stores = new HashMap<>();

    public static ExerciseManager getInstance() {
        return instance;
    }

    /** The store of the user database type (null or "" being "30"); a cached one is kept until cleared. */
    public static synchronized ExerciseStore<Schedule.ScheduleParams> getStore(boolean cached, String userDbType, int flags) {
        // An absent type falls back to "30", so null, "" and "30" share one cache entry.
        String type = userDbType == null || userDbType.isEmpty() ? "30" : userDbType;
        Realm realm = DbManager.getFolderDb(true, type, null).realm;
        ExerciseStore<Schedule.ScheduleParams> store = cached ? stores.get(type) : null;
        // A cached store is reused only while DbManager returns the same Realm instance. A new
        // instance yields a new store, which replaces the old entry.
        if (store == null || store.realm != realm) {
            store = new ExerciseStore<>(realm, null);
            // Schedule parameters are read only when a store is built, so a reused store keeps its
            // old ones; call loadSchedule after the current schedule changes.
            loadSchedule(store);
            if (cached) {
                stores.put(type, store);
            }
        }
        return store;
    }

    /** The current schedule, or null. */
    public static TestSchedule getCurrentSchedule(Realm realm) {
        // If several schedules are flagged current, this query does not fix which one comes first.
        return realm.where(TestSchedule.class).equalTo("current", true).findFirst();
    }

    /** Reads the current schedule's parameters into the store. */
    public static void loadSchedule(ExerciseStore<Schedule.ScheduleParams> store) {
        TestSchedule schedule = getCurrentSchedule(store.realm);
        if (schedule == null) {
            store.scheduleParams = null;
            return;
        }
        Schedule.ScheduleParams params = new Schedule.ScheduleParams(schedule.getObjectId());
        params.folderId = schedule.getFolderId();
        params.targetSrcId = schedule.getTargetSrcId();
        // Any type other than "number", null included, is treated as a time schedule.
        params.scheduleType = "number".equals(schedule.getType()) ? Schedule.TYPE_NUMBER : Schedule.TYPE_TIME;
        store.scheduleParams = params;
    }

    /** The first mission of the current schedule not yet passed; null when there is none. */
    public static TestMission getCurrentMission(ExerciseStore store) {
        TestSchedule schedule = getCurrentSchedule(store.realm);
        if (schedule == null) {
            return null;
        }
        // Sorted by index, so the lowest-index unfinished mission is current even when later ones
        // were completed first.
        return store.realm.where(TestMission.class).equalTo("scheduleId", schedule.getObjectId())
                .equalTo("completed", false).sort("index").findFirst();
    }

    public static synchronized void clearCache() {
        stores.clear();
    }

    public void release() {
        clearCache();
    }
}
