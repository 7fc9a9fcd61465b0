/*
 * Shows every stored schedule as one row with its folder title and target count, and deletes a
 * schedule when its row is tapped. The schedule's missions and the schedule itself are removed in
 * one Realm transaction. After that the exercise cache is cleared, the result is set to OK and the
 * list is rebuilt from the database.
 */
package com.alvero.mojidict.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.model.TestSchedule;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the schedules; tapping one removes it with its missions (RESULT_OK once one is removed).
 */
public class ScheduleManagerActivity extends BaseCompatActivity {
    private ListView list;

    public static void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(context, ScheduleManagerActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.schedule_manager_title);
        setupToolbar(findViewById(R.id.base_toolbar));
        list = new ListView(this);
        setRootView(list, true);
        showSchedules();
    }

    private void showSchedules() {
        final Realm realm = DbManager.userDb30(true).realm;
        // The results are copied into a list so row positions stay fixed for the click listener,
        // while the live Realm results would change.
        final List<TestSchedule> schedules = new ArrayList<>(realm.where(TestSchedule.class).findAll());
        List<String> titles = new ArrayList<>();
        for (TestSchedule schedule : schedules) {
            Folder2 folder = FolderHelper.getFolder(realm, schedule.getFolderId());
            // A schedule whose folder is gone still gets a row, with an empty title.
            titles.add(getString(R.string.schedule_manager_row, folder != null ? folder.getTitle() : "", schedule.getTestTarsNum()));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> {
            final String scheduleId = schedules.get(position).getObjectId();
            realm.executeTransaction(r -> {
                // Missions are deleted first, matched by scheduleId, then the schedule. Both
                // happen in one transaction, so they go together or not at all.
                r.where(TestMission.class).equalTo("scheduleId", scheduleId).findAll().deleteAllFromRealm();
                r.where(TestSchedule.class).equalTo("objectId", scheduleId).findAll().deleteAllFromRealm();
            });
            // Cached exercise state is dropped after the write.
            ExerciseManager.clearCache();
            setResult(RESULT_OK);
            // The adapter and listener are rebuilt from a new query, because the old copied list
            // still holds the deleted row.
            showSchedules();
        });
    }
}
