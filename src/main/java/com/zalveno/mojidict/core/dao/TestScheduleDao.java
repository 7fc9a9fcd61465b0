/*
 * Looks up a test schedule by its objectId in the Realm the caller passes in.
 */
package com.zalveno.mojidict.core.dao;

import com.zalveno.mojidict.core.model.TestSchedule;

import io.realm.Realm;

/**
 * Reads word-test schedules.
 */
public class TestScheduleDao {

    /** Null for an unknown id. */
    public static TestSchedule getSchedule(Realm realm, String id) {
        // If several schedules share the id, the first match is returned.
        return realm.where(TestSchedule.class).equalTo("objectId", id).findFirst();
    }
}
