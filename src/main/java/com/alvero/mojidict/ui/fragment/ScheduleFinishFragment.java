/*
 * Overlay shown when every exercise of the current schedule is done. onCreate opens the exercise
 * store for the type in its arguments and wraps it in MissionSchedule. Attaching marks the finish
 * screen as shown. The back and new-task buttons post commands to TestsTaskActivity, and the
 * report button shares a text built from the schedule's folder title, elapsed time and exercise
 * counts.
 */
package com.alvero.mojidict.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.store.ExerciseStore;
import com.zalveno.mojidict.core.model.Folder2;
import com.alvero.hcbase.helper.TextHelper;
import com.alvero.hcbase.util.ShareUtils;
import com.alvero.hcbase.utils.TimeFormatUtils;
import com.alvero.hcbase.ui.fragment.BaseCompatFragment;
import com.alvero.mojidict.R;
import com.alvero.mojidict.exercise.ExerciseCounter;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.exercise.MissionSchedule;
import com.alvero.mojidict.exercise.model.Schedule;
import com.alvero.mojidict.ui.TestsTaskActivity;

import java.util.concurrent.TimeUnit;

public class ScheduleFinishFragment extends BaseCompatFragment implements View.OnClickListener {

    private MissionSchedule scheduleWrapper;
    private ExerciseStore<Schedule.ScheduleParams> exerciseDB;
    private String userDBType;
    private Button mNewTaskBtn;
    private View mBackView;
    private View mReportView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newFragment must supply the type. It selects the same store that TestsTaskActivity read
        // when it decided to show this screen.
        this.userDBType = getArguments().getString("key_user_db_type");
        this.exerciseDB = ExerciseManager.getStore(true, userDBType,0);
        scheduleWrapper = new MissionSchedule(exerciseDB);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_finish, null);
        // 拦截触摸事件，避免点击穿透到下层页面
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackView = view.findViewById(R.id.back);
        mReportView = view.findViewById(R.id.report);
        mNewTaskBtn = view.findViewById(R.id.newTask);

        mBackView.setOnClickListener(this);
        mReportView.setOnClickListener(this);
        mNewTaskBtn.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // TestsTaskActivity.onCreate reads this flag through a new MissionSchedule on the same
        // store, so the overlay is not added again on a later launch.
        scheduleWrapper.setFinishShown(true);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        // Back makes the activity remove only this fragment. New task makes it remove this
        // fragment and add the maker in one transaction.
        if(id == R.id.back) {
            TestsTaskActivity.postRemoveFinishView();
        }else if(id == R.id.newTask) {
            TestsTaskActivity.postShowScheduleMaker();
        }else if(id == R.id.report){
            String folderId = scheduleWrapper.getFolderId();
            Folder2 folder = FolderHelper.getFolder(DbManager.userDb30(true).realm, folderId);

            int total = ExerciseCounter.getTotalCount(exerciseDB,scheduleWrapper.getScheduleId());
            // Elapsed time runs from the schedule's start to now, not to the moment it was
            // completed.
            long spentTimeMillis = System.currentTimeMillis() - scheduleWrapper.getStartTime();
            int complete = ExerciseCounter.getCompletedCount(exerciseDB,scheduleWrapper.getScheduleId());
            // The reported duration is at least one day: 3 hours elapsed is formatted as one day,
            // while 50 hours is formatted as is.
            String timeString = TimeFormatUtils.formatDuration(context, Math.max(TimeUnit.DAYS.toMillis(1), spentTimeMillis));
            // The placeholders are filled with the time string, the total count and the completed
            // count, in that order.
            String shareString = getString(R.string.schedule_finish_share, timeString,total,complete);
            ShareUtils.share(context, TextHelper.combine(folder.getTitle(), shareString));
        }
    }

    /**
     * Stores the type under the key that onCreate reads.
     */
    public static ScheduleFinishFragment newFragment(String userDBType) {
        Bundle bundle = new Bundle();
        bundle.putString("key_user_db_type", userDBType);
        ScheduleFinishFragment fragment = new ScheduleFinishFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
