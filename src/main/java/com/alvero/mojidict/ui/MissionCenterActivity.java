/*
 * Shows progress for the user's study schedule: today's word count, finished versus target words,
 * and the days left or overdue, above a scrolling list of missions. onCreate reads an optional
 * database-type string from the intent and picks the matching exercise store. It wraps that store
 * in a MissionSchedule, which supplies dates, filters and day counts to every later step. Both
 * progress bars fill by animation, and each redraw cancels the previous animator first. An
 * "update_mission" event posted through postMissionUpdate while the screen is started closes it
 * with RESULT_OK.
 */
package com.alvero.mojidict.ui;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.store.ExerciseStore;
import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.hcbase.util.AnimatorUtils;
import com.alvero.hcbase.util.ProgressColors;
import com.alvero.hcbase.util.StringUtils;
import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.MissionAdapter;
import com.alvero.mojidict.exercise.MissionChecker;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.exercise.MissionSchedule;
import com.alvero.mojidict.exercise.WordCountHelper;
import com.alvero.mojidict.exercise.model.Schedule;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MissionCenterActivity extends BaseCompatActivity {
    private static final String TAG = "MissionCenterActivity";

    private Toolbar toolbar;
    private TextView titleView;
    private TextView titleContentView;
    private TextView finishNumView;
    private NumberProgressBar finishProgressBar;
    private TextView limitTimeView;
    private NumberProgressBar limitProgressBar;
    private RecyclerView recyclerView;
    private MissionAdapter adapter;
    private ValueAnimator finishAnimator;
    private ValueAnimator limitAnimator;
    private MissionSchedule missionManager;
    /**
     * Store shared by the schedule, the adapter and the word-count queries, so they all read the
     * same data.
     */
    private ExerciseStore<Schedule.ScheduleParams> scheduleParams;
    /**
     * Stays empty unless the intent carries a non-empty "key_user_db_type".
     */
    private String userDbType = "";

    @Override
    public String getPageName() {
        return "MissionCenterActivity";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_center);

        String userSubType = getIntent().getStringExtra("key_user_db_type");
        if (!TextUtils.isEmpty(userSubType)) {
            userDbType = userSubType;
        }
        // The store and schedule must exist before the init and refresh calls below, because each
        // of them reads these fields.
        scheduleParams = ExerciseManager.getStore(true, userDbType, 0);
        missionManager = new MissionSchedule(scheduleParams);
        initTitleViews();
        initProgressViews();
        initRecyclerView();
        refreshProgress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop; a non-sticky post made while the
        // screen is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initTitleViews() {
        toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        titleView = findViewById(R.id.title);
        titleView.setText(R.string.mission_center_title);
        titleContentView = findViewById(R.id.title_content);
    }

    private void initProgressViews() {
        finishNumView = findViewById(R.id.finish_num);
        finishProgressBar = findViewById(R.id.number_progress_bar_finish);
        limitTimeView = findViewById(R.id.limit_time);
        limitProgressBar = findViewById(R.id.number_progress_bar_limit);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MissionAdapter();
        adapter.setData(loadMissions(), scheduleParams);
        recyclerView.setAdapter(adapter);
        // The scroll waits 500 ms, giving the list time to lay out the newly set data before it
        // jumps to the schedule's position.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(missionManager.getScrollPosition());
            }
        }, 500);
    }

    private List<TestMission> loadMissions() {
        return MissionChecker.getMissions(scheduleParams, missionManager.getMissionFilter());
    }

    private void refreshProgress() {
        titleContentView.setText(String.valueOf(WordCountHelper.getTodayCount(scheduleParams, missionManager.getCurrentDate())));
        updateFinishProgress();
        updateLimitProgress();
    }

    /**
     * Fills the bar for the share of the schedule already used, at 50 units per day. For example,
     * 10 total days with 4 left gives a max of 500 and an animation to 300, or 60%. An overdue
     * schedule, say -2 days, animates to the full 500 and shows "2" in the delay text.
     */
    private void updateLimitProgress() {
        int startDays = missionManager.getTotalDays();
        int daysLeft = missionManager.getDaysLeft();
        limitProgressBar.setUnreachedBarColor(Color.WHITE);
        if (daysLeft >= 0) {
            limitTimeView.setText(getString(R.string.mission_center_finish_time_left, daysLeft));
            limitProgressBar.setReachedBarColor((int) ProgressColors.ON_TRACK);
        } else {
            limitTimeView.setText(getString(R.string.mission_center_finish_time_delay, Math.abs(daysLeft)));
            limitProgressBar.setReachedBarColor((int) ProgressColors.BEHIND);
        }
        // With no schedule length there is nothing to scale against, so an empty bar with a max of
        // 50 is shown and the animation is skipped.
        if (startDays <= 0) {
            limitProgressBar.setMax(50);
            limitProgressBar.setProgress(0);
            return;
        }

        final int start = startDays * 50;
        final int end = daysLeft * 50;
        limitProgressBar.setMax(start);
        limitProgressBar.setProgress(0);
        int endValue = end >= 0 ? start - end : start;
        // Stops any earlier animation so that two animators never write to the same bar.
        AnimatorUtils.cancel(limitAnimator);
        limitAnimator = ValueAnimator.ofInt(0, endValue);
        limitAnimator.setDuration(500);
        limitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                limitProgressBar.setProgress(value);
            }
        });
        limitAnimator.setStartDelay(500);
        limitAnimator.start();
    }


    /**
     * Fills the bar with finished words out of the target, both scaled by 50. For example, 3 of 8
     * gives a max of 400 and an animation from 0 to 150. The label shows "3 / 8".
     */
    private void updateFinishProgress() {
        int finish = WordCountHelper.getFinishedCount(scheduleParams, missionManager.getCurrentDate());
        int total = WordCountHelper.getTargetCount(scheduleParams, missionManager.getCurrentDate());
        finishNumView.setText(StringUtils.format("%d / %d", finish, total));
        finishProgressBar.setReachedBarColor(Color.parseColor("#48C4F9"));
        finishProgressBar.setUnreachedBarColor(Color.WHITE);
        if (total <= 0) {
            finishProgressBar.setMax(50);
            finishProgressBar.setProgress(0);
            return;
        }

        final int start = finish * 50;
        final int end = total * 50;
        finishProgressBar.setMax(end);
        finishProgressBar.setProgress(0);
        // Nothing finished means the bar stays empty and no animator is created.
        if (start <= 0) {
            finishProgressBar.setProgress(0);
            return;
        }

        AnimatorUtils.cancel(finishAnimator);
        finishAnimator = ValueAnimator.ofInt(0, start);
        finishAnimator.setDuration(500);
        finishAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                finishProgressBar.setProgress(value);
            }
        });
        finishAnimator.setStartDelay(500);
        finishAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels both animators so that neither updates a bar after the screen is gone.
        AnimatorUtils.cancel(finishAnimator);
        AnimatorUtils.cancel(limitAnimator);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MissionEvent event) {
        // Only the "update_mission" action is handled; any other action is ignored.
        if ("update_mission".equals(event.action)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Has an effect only while a MissionCenterActivity is between onStart and onStop.
     */
    public static void postMissionUpdate() {
        EventBus.getDefault().post(new MissionEvent("update_mission"));
    }

    public static class MissionEvent {
        public final String action;

        public MissionEvent(String action) {
            this.action = action;
        }
    }
}
