/*
 * Reads every TestSchedule from the user database, flattens each one with toMap and sends the list
 * as the "schedules" parameter of SYNC_TEST_SCHEDULES. Both callback methods are empty, so nothing
 * here reacts to the answer or to a failure.
 */
package com.alvero.mojidict.cloud;

import androidx.fragment.app.FragmentActivity;

import com.parse.ParseException;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.TestSchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sends the user's data kept on the device to the server: the word-test schedules.
 */
public class CloudSync {
    private static final CloudSync instance = new CloudSync();

    public static CloudSync getInstance() {
        return instance;
    }

    /**
     * Dates are sent as epoch milliseconds through getTime, and a missing date stays null instead
     * of failing; other fields go as their getters return them.
     */
    static HashMap<String, Object> toMap(TestSchedule schedule) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("objectId", schedule.getObjectId());
        map.put("type", schedule.getType());
        map.put("folderId", schedule.getFolderId());
        map.put("targetSrcId", schedule.getTargetSrcId());
        map.put("numPerMission", schedule.getNumPerMission());
        map.put("testTarsNum", schedule.getTestTarsNum());
        map.put("deadline", schedule.getDeadline() == null ? null : schedule.getDeadline().getTime());
        map.put("startDate", schedule.getStartDate() == null ? null : schedule.getStartDate().getTime());
        return map;
    }

    /** With force, sends even when the device has no schedules (the server's are then removed). */
    public void sync(FragmentActivity activity, boolean force) {
        List<HashMap<String, Object>> schedules = new ArrayList<>();
        // The query runs on the calling thread, and every schedule is copied into a map before the
        // request starts.
        for (TestSchedule schedule : DbManager.userDb30(true).realm.where(TestSchedule.class).findAll()) {
            schedules.add(toMap(schedule));
        }
        // Without force, an empty device list sends nothing, so the server keeps its schedules.
        if (schedules.isEmpty() && !force) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("schedules", schedules);
        CloudManager.call(CloudFunctions.SYNC_TEST_SCHEDULES, params, new CloudCallback<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void done(CloudResult<Object> result, ParseException e) {
            }
        });
    }
}
