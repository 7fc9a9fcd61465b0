/*
 * Works in two modes, chosen by the schedule id extra. With no id it lists the user's folders, and
 * tapping one opens the pace chooser for a new schedule. With an id it goes straight to the pace
 * chooser to change that schedule. The chooser's result becomes a create or update task for
 * ScheduleManager. done then closes with RESULT_OK on success, or stays open with a toast.
 */
package com.alvero.mojidict.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.exercise.ScheduleManager;
import com.alvero.mojidict.exercise.WordCountHelper;
import com.alvero.mojidict.exercise.model.Schedule;
import com.alvero.mojidict.exercise.schedule.task.ScheduleCreateTask;
import com.alvero.mojidict.exercise.schedule.task.ScheduleUpdateTask;
import com.zalveno.mojidict.core.bean.FolderEntry;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Adds a schedule (pick a folder, then its pace) or changes the pace of one; RESULT_OK when done.
 */
public class ScheduleEditorActivity extends BaseCompatActivity {
    private static final String EXTRA_SCHEDULE_ID = "schedule_id";
    private static final int PACE_REQUEST = 1;
    /**
     * Non-empty only in change mode; it also decides whether a cancelled chooser closes this
     * screen.
     */
    private String scheduleId;
    /**
     * The folder tapped in add mode, and null in change mode; onActivityResult uses this to tell a
     * create from an update.
     */
    private String folderId;

    public static void start(Fragment fragment, String scheduleId, int type, int requestCode) {
        Intent intent = new Intent(fragment.requireContext(), ScheduleEditorActivity.class);
        intent.putExtra(EXTRA_SCHEDULE_ID, scheduleId);
        intent.putExtra("schedule_mode", type);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.schedule_editor_title);
        setupToolbar(findViewById(R.id.base_toolbar));
        scheduleId = getIntent().getStringExtra(EXTRA_SCHEDULE_ID);
        // Change mode skips the folder list entirely.
        if (!TextUtils.isEmpty(scheduleId)) {
            choosePace(null);
            return;
        }
        // The titles are built in the same order as folders, so row i of the list is
        // folders.get(i) in the click listener.
        final List<FolderEntry> folders = FolderHelper.getSubfolders(DbManager.userDb30(true).realm);
        List<String> titles = new ArrayList<>();
        for (FolderEntry entry : folders) {
            titles.add(entry.folder.getTitle());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) -> choosePace(folders.get(position).folder.getFolderID()));
        setRootView(list, true);
    }

    private void choosePace(String folderId) {
        this.folderId = folderId;
        Intent intent = new Intent(this, ScheduleTypChooseActivity.class);
        // The chooser gets mode 1 in change mode (folderId null) and mode 0 in add mode.
        intent.putExtra("schedule_mode", folderId == null ? 1 : 0);
        intent.putExtra("schedule_id", scheduleId);
        ArrayList<String> folderIds = new ArrayList<>();
        if (folderId != null) {
            folderIds.add(folderId);
            // Only a new schedule sends the folder's word count, read from the "30" store.
            intent.putExtra("schedule_item_count", WordCountHelper.getWordCount(ExerciseManager.getStore(true, "30", 0), folderId));
        }
        // The id list is always sent, and it is empty in change mode.
        intent.putStringArrayListExtra("schedule_test_folder_ids", folderIds);
        startActivityForResult(intent, PACE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser in change mode closes the editor, since there is no list to return
        // to. In add mode the folder list stays so another folder can be picked.
        if (requestCode != PACE_REQUEST || resultCode != RESULT_OK || data == null) {
            if (!TextUtils.isEmpty(scheduleId)) {
                finish();
            }
            return;
        }
        // For example, type "number" with num 20 gives 20 words per mission and no deadline. Any
        // other type gives num 0 and a deadline from the extra, or the current time when the extra
        // is absent.
        int num = "number".equals(data.getStringExtra("schedule_type")) ? data.getIntExtra("schedule_num", 0) : 0;
        Date deadline = num > 0 ? null : new Date(data.getLongExtra("schedule_deadline", System.currentTimeMillis()));
        if (folderId != null) {
            Schedule.ScheduleParams params = new Schedule.ScheduleParams(Schedule.generateRandomID());
            params.folderId = folderId;
            params.targetSrcId = "30";
            ScheduleCreateTask task = new ScheduleCreateTask(params);
            // The plan starts tomorrow, as the schedule maker's does.
            task.startDate = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
            // This is null when a per-mission count was chosen, so only one of endDate and
            // numPerMission carries the pace.
            task.endDate = deadline;
            task.numPerMission = num;
            ScheduleManager.getInstance().schedule(task, this::done);
        } else {
            // An update keeps the existing id and sets no folder.
            Schedule.ScheduleParams params = new Schedule.ScheduleParams(scheduleId);
            params.targetSrcId = "30";
            ScheduleUpdateTask task = new ScheduleUpdateTask(params);
            task.endDate = deadline;
            task.numPerMission = num;
            ScheduleManager.getInstance().schedule(task, this::done);
        }
    }

    /**
     * Callback from ScheduleManager. On failure the screen stays open so the user can choose
     * again.
     */
    private void done(boolean success) {
        if (success) {
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(getString(R.string.schedule_error_empty_folder));
        }
    }
}
