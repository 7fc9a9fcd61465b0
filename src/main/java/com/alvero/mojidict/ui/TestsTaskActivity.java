/*
 * Hosts the test task list for one user database type and decides at start whether to show a
 * schedule maker, a schedule-finished overlay or only the list. Other classes drive it through the
 * static post methods, which publish a MessageEvent on the default EventBus. onMessageEvent maps
 * each type string to a view or fragment change, but only while the activity is between onStart
 * and onStop. The maker reports back through OnScheduleMakerListener. finishSchedule is the shared
 * step that drops the maker, reloads the schedule into ExerciseManager and refreshes the list
 * fragment.
 */
package com.alvero.mojidict.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalveno.mojidict.core.store.ExerciseStore;
import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.exercise.ExerciseCounter;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.exercise.ScheduleChecker;
import com.alvero.mojidict.exercise.MissionSchedule;
import com.alvero.mojidict.exercise.model.Schedule;
import com.alvero.mojidict.ui.fragment.ScheduleFinishFragment;
import com.alvero.mojidict.ui.fragment.ScheduleMakerFragment;
import com.alvero.mojidict.ui.fragment.TestTaskFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestsTaskActivity extends BaseCompatActivity implements ScheduleMakerFragment.OnScheduleMakerListener {
    private static final String TAG = "TestsTaskActivity";

    /**
     * Carries one command string. Only the five strings used by the post methods have an effect;
     * onMessageEvent ignores any other type.
     */
    public static class MessageEvent {
        public final String type;

        public MessageEvent(String type) {
            this.type = type;
        }
    }

    private TestTaskFragment testTaskFragment;
    private ProgressBar progressBar;
    /**
     * Kept when the launching intent has no "key_user_db_type" extra, or an empty one.
     */
    private String userDBType = "30";
    /**
     * Holds the maker found or created in onCreate or showScheduleMaker. finishSchedule removes
     * the fragment but does not clear this field.
     */
    private ScheduleMakerFragment scheduleMakerFragment;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tests_task_preview);
        fragmentManager = getSupportFragmentManager();
        // The list fragment is declared in the layout, so it exists right after setContentView and
        // is used without a null check.
        testTaskFragment = (TestTaskFragment) fragmentManager.findFragmentById(R.id.fragment_test_task);
        progressBar = findViewById(R.id.progressBar);
        String fromUserDBType = getIntent().getStringExtra("key_user_db_type");
        if (!TextUtils.isEmpty(fromUserDBType)) {
            userDBType = fromUserDBType;
        }
        // The list fragment must know the type before finishSchedule asks it to load data.
        testTaskFragment.setUserDBType(userDBType);
        showLoadingView();
        ExerciseStore<Schedule.ScheduleParams> db = ExerciseManager.getStore(true, userDBType, 0);
        MissionSchedule schedule = new MissionSchedule(db);
        // The overlay is shown only once per schedule. ScheduleFinishFragment sets the
        // finish-shown flag when attached, so a later launch with all exercises done falls through
        // to the started branch.
        boolean isScheduleFinished = ExerciseCounter.isAllCompleted(db, schedule.getScheduleId()) && !schedule.isFinishShown();
        if (isScheduleFinished) {
            // The list is loaded underneath first, and the finish fragment is then added on top in
            // rootView.
            finishSchedule();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(
                    R.id.rootView,
                    ScheduleFinishFragment.newFragment(userDBType),
                    "schedule_finish_fragment");
            transaction.commit();
        } else if (ScheduleChecker.hasStarted(db, schedule.getScheduleId())) {
            finishSchedule();
        } else {
            // A recreated activity keeps the maker that the manager restored, which reports here
            // again.
            scheduleMakerFragment = (ScheduleMakerFragment) fragmentManager.findFragmentByTag("schedule_maker_fragment");
            if (scheduleMakerFragment != null) {
                scheduleMakerFragment.setScheduleMakerListener(this);
            } else {
                showScheduleMaker();
            }
        }
    }

    /**
     * Removes any finish overlay and adds a new maker in one transaction, so the finish screen's
     * new-task button swaps one for the other in a single commit.
     */
    private void showScheduleMaker() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment finishFragment = fragmentManager.findFragmentByTag("schedule_finish_fragment");
        if (finishFragment != null && finishFragment.isAdded()) {
            transaction.remove(finishFragment);
        }
        scheduleMakerFragment = ScheduleMakerFragment.newFragment(0, userDBType);
        scheduleMakerFragment.setScheduleMakerListener(TestsTaskActivity.this);
        transaction.add(
                R.id.rootView,
                scheduleMakerFragment,
                "schedule_maker_fragment");
        transaction.commit();
    }

    /**
     * Does not end the schedule. It removes the maker if attached, clears the ExerciseManager
     * cache, loads the schedule from a freshly fetched store and reloads the list.
     */
    private void finishSchedule() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (scheduleMakerFragment != null && scheduleMakerFragment.isAdded()) {
            transaction.remove(scheduleMakerFragment);
        }
        transaction.commit();
        ExerciseManager.clearCache();
        ExerciseManager.loadSchedule(
                ExerciseManager.getStore(true, userDBType, 0));
        testTaskFragment.loadData2ListView();
    }

    private void removeFinishFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment finishFragment = fragmentManager.findFragmentByTag("schedule_finish_fragment");
        if (finishFragment != null && finishFragment.isAdded()) {
            transaction.remove(finishFragment);
        }
        transaction.commit();

    }

    /**
     * The maker gets the first chance to step back a page. showPrevious returning true means it
     * used the press; false, or no maker, lets the activity handle back normally.
     */
    @Override
    public void onBackPressed() {
        boolean isStartFragment = true;
        if (scheduleMakerFragment != null && scheduleMakerFragment instanceof ScheduleMakerFragment) {
            isStartFragment = !scheduleMakerFragment.showPrevious();
        }
        if (isStartFragment) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the maker so the fragment keeps no callback into a destroyed
        // activity. A recreated activity re-attaches it in onCreate.
        if (scheduleMakerFragment != null) {
            scheduleMakerFragment.setScheduleMakerListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so events posted while the activity is stopped are
        // not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs the fragment transactions and progress bar changes on the UI thread, even
     * when the post comes from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("show_progress".equals(event.type)) {
            showLoadingView();
        } else if ("hidden_progress".equals(event.type)) {
            hiddenLoadingView();
        } else if ("show_schedule_maker".equals(event.type)) {
            showScheduleMaker();
        } else if ("remove_fnish_view".equals(event.type)) {
            removeFinishFragment();
        } else if ("update_test_word_count".equals(event.type)) {
            testTaskFragment.updateFavUI();
        }
    }

    @Override
    public void onStartMaker() {
        showLoadingView();
    }

    @Override
    public void onFinishMaker() {
        finishSchedule();
    }

    @Override
    public void showLoadingView() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiddenLoadingView() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public String getPageName() {
        return TAG;
    }


    /**
     * These static posts let fragments send commands without a reference to the activity. If no
     * instance is registered, nothing reacts.
     */
    public static void postShowProgress() {
        EventBus.getDefault().post(new MessageEvent("show_progress"));
    }

    public static void postHideProgress() {
        EventBus.getDefault().post(new MessageEvent("hidden_progress"));
    }

    public static void postShowScheduleMaker() {
        EventBus.getDefault().post(new MessageEvent("show_schedule_maker"));
    }

    public static void postRemoveFinishView() {
        EventBus.getDefault().post(new MessageEvent("remove_fnish_view"));
    }


    public static void postUpdateTestWordCount() {
        EventBus.getDefault().post(new MessageEvent("update_test_word_count"));
    }

    /**
     * A null or empty type makes onCreate fall back to the default type.
     */
    public static void startTestsTask(Context context, String userDbType) {
        Intent intent = new Intent(context, TestsTaskActivity.class);
        intent.putExtra("key_user_db_type", userDbType);
        context.startActivity(intent);
    }
}
