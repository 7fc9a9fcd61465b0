/*
 * Has the callback show local test schedules, then fetches the server's in the background, unless
 * local ones were shown and no refresh is forced. Each schedule whose objectId is not yet in the
 * user database is built from its row and inserted. It gets its missions from ScheduleManager in
 * the same transaction. Schedules already present are left untouched, even when the server's copy
 * differs. The callback learns whether anything was added, then receives the raw list under
 * "result".
 */
package com.alvero.mojidict.cloud.process;

import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.api.CloudApi;
import com.alvero.mojidict.entities.NetApiParams;
import com.alvero.mojidict.exercise.ScheduleManager;
import com.parse.ParseCloud;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.TestSchedule;

import io.realm.Realm;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the word-test schedules: first those on the device, then the server's, of which those the
 * device lacks are kept, with their missions made from their folders.
 */
public class TestScheduleProcess {
    private final NetApiParams params;

    public TestScheduleProcess(NetApiParams params) {
        this.params = params;
    }

    /** Without forceRefresh, schedules shown from the device are not asked of the server again. */
    public void load(boolean forceRefresh, final CloudApi.Callback<HashMap<String, Object>> callback) {
        callback.onStart();
        if (callback.onLoadLocalData() && !forceRefresh) {
            return;
        }
        ParseCloud.<List<Map<String, Object>>>callFunctionInBackground(params.function, new HashMap<String, Object>(), (schedules, e) -> {
            boolean added = false;
            if (e == null) {
                Realm realm = DbManager.userDb30(true).realm;
                for (Map<String, Object> map : schedules) {
                    String id = (String) map.get("objectId");
                    // Only ids missing locally are added, so stored progress on existing schedules
                    // is kept.
                    if (realm.where(TestSchedule.class).equalTo("objectId", id).count() == 0) {
                        realm.executeTransaction(r -> {
                            TestSchedule schedule = fromMap(map);
                            r.insertOrUpdate(schedule);
                            // Missions are made inside the insert's transaction, so on this path a
                            // schedule is not stored without them.
                            ScheduleManager.addMissions(r, schedule);
                        });
                        added = true;
                    }
                }
            }
            // False both on failure and when every schedule was already present.
            callback.onCacheDBLoadDone(added);
            HashMap<String, Object> result = new HashMap<>();
            result.put("result", schedules);
            callback.done(new CloudResult<>(e == null, result), e);
        });
    }

    private static TestSchedule fromMap(Map<String, Object> map) {
        TestSchedule schedule = new TestSchedule((String) map.get("objectId"), (String) map.get("folderId"), (String) map.get("targetSrcId"));
        schedule.setType((String) map.get("type"));
        // numPerMission and testTarsNum must be present, since a missing one throws
        // NullPointerException on unboxing.
        schedule.setNumPerMission(((Number) map.get("numPerMission")).intValue());
        schedule.setTestTarsNum(((Number) map.get("testTarsNum")).intValue());
        // deadline and startDate may be absent and become null; otherwise they are epoch
        // milliseconds in any Number type.
        schedule.setDeadline(map.get("deadline") == null ? null : new Date(((Number) map.get("deadline")).longValue()));
        schedule.setStartDate(map.get("startDate") == null ? null : new Date(((Number) map.get("startDate")).longValue()));
        return schedule;
    }
}
