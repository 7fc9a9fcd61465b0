/*
 * Shows the word list of the current test mission and lets the user filter, select, delete and
 * test those words. onViewCreated looks up the title, bottom bar, list and action buttons, and
 * routes every click to the single onClick. The list starts invisible, and loadData2ListView
 * reveals it once the adapter has loaded the current mission. Editor mode lives in the adapter,
 * and toggleEditorMode slides the delete and select-all buttons to match it. A test either reuses
 * earlier questions or generates new ones before TestQuestionActivity opens, and results from that
 * screen, settings and the mission center come back through onActivityResult to refresh the list
 * and title.
 */
package com.alvero.mojidict.ui.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wheelpicker.widget.WheelNumberPicker;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.store.ExerciseStore;
import com.alvero.hcbase.utils.DisplayUtils;
import com.alvero.hcbase.utils.TimeFormatUtils;
import com.alvero.hcbase.ui.fragment.BaseCompatFragment;
import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.TestTasksAdapter;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.exercise.MissionSchedule;
import com.alvero.mojidict.exercise.TestFilterSettings;
import com.alvero.mojidict.exercise.TestQuestionGenerator;
import com.alvero.mojidict.exercise.MissionTestChecker;
import com.alvero.mojidict.exercise.TestWordCounter;
import com.alvero.mojidict.exercise.question.QuestionGenerateCallbacks;
import com.alvero.mojidict.exercise.model.Schedule;
import com.alvero.mojidict.ui.MissionCenterActivity;
import com.alvero.mojidict.ui.TestQuestionActivity;
import com.alvero.mojidict.ui.TestsSettingActivity;
import com.alvero.mojidict.ui.TestsTaskActivity;

import java.util.ArrayList;
import java.util.List;

public class TestTaskFragment extends BaseCompatFragment implements View.OnClickListener{

    /**
     * Database type passed to every ExerciseManager.getStore call and to the mission center and
     * question screens, so it has to be set before any of those run.
     */
    private String userDBType;
    /**
     * Set in onAttach, which runs before onViewCreated, so the init methods and click handlers can
     * use it.
     */
    private Context mContext;

    private Toolbar mToolBar;
    private RecyclerView mRecyclerView;
    private TestTasksAdapter mAdapter;

    private View mRootView;
    private ImageView mVisibleView;
    private View mFilterView;
    private View mSettingView;
    private View mMissionView;
    private View mChooseView;

    private TextView mTitleView;
    private TextView mTitleContentView;

    private View mActionDelete;
    private View mActionSelectAll;
    private TextView mSelectTextView;
    private View mActionTest;

    /**
     * Value picked in the filter dialog, held until OK commits it to TestFilterSettings;
     * cancelling leaves the saved setting unchanged.
     */
    private int mFilterValue;

    /**
     * Delay between list rows as a fraction of one row's animation length, so each row starts
     * sliding a quarter of the way into the previous row's slide.
     */
    private static final float LAYOUT_ANIM_DELAY = 0.25f;
    /**
     * Milliseconds between installing the layout animation and starting it, which is also how long
     * the progress indicator stays up after the data is ready.
     */
    private static final long LAYOUT_ANIM_DELAY_TIME = 200;

    /**
     * In dp; the gap kept from the screen centre when half the screen is narrower than the normal
     * slide distance.
     */
    private static final int ACTION_BUTTON_MIN_PADDING = 10;
    private static final int ACTION_BUTTON_TRANSLATE_DISTANCE = 100;
    private static final long ACTION_BUTTON_ANIM_DURATION = 300;

    /**
     * The three request codes let onActivityResult tell which screen returned.
     */
    private static final int REQUEST_MISSION_CODE = 0;
    private static final int REQUEST_SETTING_CODE = 1;
    private static final int REQUEST_TEST_QUESTION_CODE = 2;

    /**
     * Mission number shown in the title; it stays "0" until loadData2ListView or a test result
     * reads the schedule's index.
     */
    private String curMissionName = "0";

    /**
     * Kept so a new editor-mode animation can cancel one still running.
     */
    private ValueAnimator mActionAnimator;
    /**
     * The filter picker offers only values from 60 to 100, with five rows visible on the wheel.
     */
    private static final int NUMBER_PICKER_MIN_VALUE = 60;
    private static final int NUMBER_PICKER_MAX_VALUE = 100;
    private static final int NUMBER_PICKER_WHEEL_COUNT = 5;
    private TextView mTestWordCountView;

    public void setUserDBType(String userDBType) {
        this.userDBType = userDBType;
    }

    public String getUserDBType() {
        return userDBType;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent and kept as mRootView.
        mRootView = inflater.inflate(R.layout.fragment_tests_task, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleView(view);
        initBottomView(view);
        initRecycleView(view);
        initFAB(view);

    }

    private void initFAB(@NonNull View view) {
        mActionDelete = view.findViewById(R.id.tests_action_delete);
        mActionSelectAll = view.findViewById(R.id.tests_action_select_all);
        mSelectTextView = view.findViewById(R.id.tv_tests_action_select_all);
        mActionTest = view.findViewById(R.id.tests_action_test);
        mTestWordCountView = view.findViewById(R.id.test_count);

        //绑定监听
        mActionDelete.setOnClickListener(this);
        // The three action buttons share the fragment's onClick, which separates them by view id.
        mActionSelectAll.setOnClickListener(this);
        mActionTest.setOnClickListener(this);
    }

    private void initBottomView(@NonNull View view) {
        mVisibleView = view.findViewById(R.id.visible_mode);
        mFilterView = view.findViewById(R.id.filter_mode);
        mSettingView = view.findViewById(R.id.setting_mode);
        mMissionView = view.findViewById(R.id.mission_center);
        mChooseView = view.findViewById(R.id.choose);

        //绑定监听
        mVisibleView.setOnClickListener(this);
        // Each bottom-bar view reports to onClick, where all except choose leave editor mode
        // before acting.
        mFilterView.setOnClickListener(this);
        mSettingView.setOnClickListener(this);
        mMissionView.setOnClickListener(this);
        mChooseView.setOnClickListener(this);
    }

    private void initTitleView(@NonNull View view) {
        mTitleView = view.findViewById(R.id.title);
        mTitleContentView = view.findViewById(R.id.title_content);
        // At this point curMissionName is still "0" and the adapter does not exist yet, so the
        // title starts as mission 0 with 0 words.
        updateTitle();

        mToolBar = view.findViewById(R.id.toolbar);
        initDefaultToolBar(mToolBar);
    }

    /**
     * Reloads the current mission's words and reveals the list with a staggered slide-in. The
     * progress shown here is hidden only inside the delayed runnable, after the adapter reports it
     * is done.
     */
    public void loadData2ListView() {

        TestsTaskActivity.postShowProgress();

        MissionSchedule schedule = new MissionSchedule(ExerciseManager.getStore(true, userDBType, 0));
        // The schedule index is zero-based, so index 0 becomes the displayed mission "1".
        curMissionName = String.valueOf(schedule.getCurrentIndex() + 1);

        updateList(new TestTasksAdapter.OnDoneCallback() {
            @Override
            public void onDone() {
                // The animation is installed only after the data has loaded, so the rows that
                // animate are the new ones.
                LayoutAnimationController animation = new LayoutAnimationController(AnimationUtils.
                        loadAnimation(getContext(), R.anim.slide_in_left));

                animation.setDelay(LAYOUT_ANIM_DELAY);
                mRecyclerView.setLayoutAnimation(animation);

                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TestsTaskActivity.postHideProgress();
                        mRecyclerView.startLayoutAnimation();
                        // The list was set INVISIBLE in initRecycleView; this is where it first
                        // becomes visible.
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                }, LAYOUT_ANIM_DELAY_TIME);
            }
        });

    }

    /**
     * If there is no current mission, nothing is loaded and the callback runs at once.
     */
    private void updateList(final TestTasksAdapter.OnDoneCallback callback) {
        TestMission mission = ExerciseManager.getCurrentMission(ExerciseManager.getStore(true, userDBType, 0));
        if (mission != null) {
            mAdapter.load(mission.getIdentity(), new TestTasksAdapter.OnDoneCallback() {
                @Override
                public void onDone() {
                    // Refreshing the title here, after the adapter has loaded, makes the word
                    // count reflect the new mission data.
                    updateTitle();

                    if (callback != null) {
                        callback.onDone();
                    }
                }
            });
        } else if (callback != null) {
            callback.onDone();
        }
    }

    public void updateFavUI() {
        // The badge counts selected words only in editor mode. With 3 words selected it shows "3",
        // and with 0 selected or outside editor mode it is hidden.
        int testWordCount = mAdapter.isEditorMode() ? mAdapter.getSelectedCount() : 0;
        if (testWordCount > 0) {
            mTestWordCountView.setVisibility(View.VISIBLE);
            mTestWordCountView.setText(String.valueOf(testWordCount));
        } else {
            mTestWordCountView.setVisibility(View.GONE);
        }
    }

    private void initRecycleView(@NonNull View view) {
        mRecyclerView = view.findViewById(R.id.recycleView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new TestTasksAdapter(this);
        mRecyclerView.setVisibility(View.INVISIBLE);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void updateTitle() {
        // The null check covers the first call from initTitleView, which runs before the adapter
        // is created.
        int wordCount = mAdapter != null ? mAdapter.getWordCount() : 0;
        mTitleView.setText(getString(R.string.tests_title, curMissionName));
        mTitleContentView.setText(getString(R.string.tests_title_content, String.valueOf(wordCount), String.valueOf(TestFilterSettings.getInstance().getFilterValue())));
    }

    private void exitEditorMode() {
        // exitEditing must come before toggleEditorMode, because the toggle reads isEditorMode to
        // choose the slide-back branch.
        if (mAdapter.isEditorMode()) {
            mAdapter.exitEditing();
            toggleEditorMode();
        }
    }

    @Override
    public void onClick(View v) {
        // The first switch handles the bottom-bar actions, each of which leaves editor mode first.
        // The second handles entering editor mode and the action buttons. No id appears in both,
        // so each click matches at most one case.
        switch (v.getId()) {
            case R.id.visible_mode:
                exitEditorMode();
                mAdapter.toggleVisible();
                // The icon shows the action the next tap performs, so visible words show the hide
                // icon.
                if (mAdapter.isVisible()) {
                    mVisibleView.setImageResource(R.drawable.ic_visible_mode_hidden);
                } else {
                    mVisibleView.setImageResource(R.drawable.ic_visible_mode_show);
                }
                break;
            case R.id.filter_mode:
                exitEditorMode();
                showFilterMode();
                break;
            case R.id.setting_mode:
                exitEditorMode();
                showSettingMode();
                break;
            case R.id.mission_center:
                exitEditorMode();
                showMissionCenter();
                break;
        }

        switch (v.getId()) {
            case R.id.choose:
                mAdapter.enterEditorMode();
                toggleEditorMode();
                break;

            case R.id.tests_action_delete:
                mAdapter.deleteSelected();
                updateFavUI();
                break;

            case R.id.tests_action_select_all:
                mAdapter.selectAll();
                // The label flips to "not select all" once every word is selected, and back
                // otherwise.
                if (mAdapter.isAllSelected()) {
                    mSelectTextView.setText(R.string.tests_action_not_select_all);
                } else {
                    mSelectTextView.setText(R.string.tests_action_select_all);
                }
                updateFavUI();
                break;

            case R.id.tests_action_test:
                testAction();
                break;
        }
    }

    /**
     * Does nothing when there is no current mission. If the mission already has generated
     * questions, the dialog offers to continue them, generate new ones, or cancel; otherwise new
     * questions are generated at once.
     */
    private void testAction() {
        ExerciseStore store = ExerciseManager.getStore(true, userDBType, 0);
        TestMission mission = ExerciseManager.getCurrentMission(store);
        if (mission == null) {
            return;
        }

        if (MissionTestChecker.isTested(store, mission.getIdentity())) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.test_question_test_title)
                    .setPositiveButton(R.string.test_question_test_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            loadQuestionTest(false);
                        }
                    })
                    .setNeutralButton(R.string.test_question_test_new, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadQuestionTest(true);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            loadQuestionTest(true);
        }
    }

    private void loadQuestionTest(boolean isNew) {
        ExerciseStore store = ExerciseManager.getStore(true, userDBType, 0);
        ExerciseManager.getInstance();
        final TestMission mission = ExerciseManager.getCurrentMission(store);
        if (mission == null) {
            return;
        }

        // Words for a new test come from the editor selection when in editor mode, and otherwise
        // from all of the mission's test targets, provided its word count is above zero.
        if (isNew) {
            List<String> idList = new ArrayList<>();
            if (!mAdapter.isEditorMode()) {
                if (TestWordCounter.countWords(store, mission.getIdentity()) > 0) {
                    idList.addAll(mission.getTestTargetIds(store));
                }
            } else {
                idList = mAdapter.getSelectedIds();
            }

            // An empty word list stops here with a toast, before the progress indicator is shown.
            if (idList.isEmpty()) {
                Toast.makeText(mContext, R.string.testQuestionMissionIsEmpty, Toast.LENGTH_SHORT).show();
                return;
            }

            TestsTaskActivity.postShowProgress();
            // The store's scheduleParams are cast to Schedule.ScheduleParams for the generator.
            TestQuestionGenerator.getInstance().generate(mission, (Schedule.ScheduleParams) store.scheduleParams, idList,
                    new QuestionGenerateCallbacks.GenerateCallback() {
                        @Override
                        public void onStart(int wordCount, long costTime) {
                            // The generator reports back after work that can outlast the screen,
                            // so each callback returns early if the activity is gone or destroyed.
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }
                            Toast.makeText(getContext(), getString(R.string.testGenerateQuestionCostTime, wordCount,
                                    TimeFormatUtils.formatDuration(getContext(), costTime)), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResult(boolean isSuccess) {
                            if (getActivity() == null || getActivity().isDestroyed()) {
                                return;
                            }

                            // Success is decided by fetching the store again and checking whether
                            // the mission is now marked as tested, rather than by the isSuccess
                            // flag.
                            ExerciseStore freshStore = ExerciseManager.getStore(true, userDBType, 0);
                            if (MissionTestChecker.isTested(freshStore, mission.getIdentity())) {
                                Toast.makeText(getActivity(), R.string.test_question_generate_success, Toast.LENGTH_SHORT).show();
                                TestQuestionActivity.startTestQuestion(TestTaskFragment.this,
                                        getActivity(), userDBType, 0, REQUEST_TEST_QUESTION_CODE);
                            } else {
                                // 测验题目出错
                                Toast.makeText(mContext, R.string.testQuestionGeneratorFail, Toast.LENGTH_SHORT).show();
                            }

                            // On both outcomes the fragment leaves editor mode and hides the
                            // progress shown before generation.
                            exitEditorMode();
                            TestsTaskActivity.postHideProgress();
                        }
                    });
        } else {
            // Continuing an earlier test skips generation and opens the existing questions
            // directly.
            exitEditorMode();

            TestQuestionActivity.startTestQuestion(this, getActivity(), userDBType, 0, REQUEST_TEST_QUESTION_CODE);
        }
    }

    private void toggleEditorMode() {
        // The slide distance is 100dp unless half the screen is narrower. For example, if 100dp
        // comes to 300px on a 540px-wide screen, the half width of 270 is less than 300, so the
        // distance becomes 270 minus 10dp in pixels.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final float distance = DisplayUtils.dp2px(mContext, ACTION_BUTTON_TRANSLATE_DISTANCE);
        float translateDistance = screenWidth / 2 < distance ? screenWidth / 2f - DisplayUtils.dp2px(mContext, ACTION_BUTTON_MIN_PADDING) : distance;

        // Cancelling first stops an earlier animator from fighting this one over the buttons'
        // translation.
        if (null != mActionAnimator) {
            mActionAnimator.cancel();
        }
        // Entering editor mode slides delete to the right and select-all to the left by the same
        // amount from 0. Leaving runs the same slide back to 0 and restores the test button's
        // normal background.
        if (mAdapter.isEditorMode()) {
            mActionTest.setBackgroundResource(R.drawable.btn_tests_task_action_test);
            mActionAnimator = ValueAnimator.ofFloat(0f, translateDistance);
            mActionAnimator.setDuration(ACTION_BUTTON_ANIM_DURATION);
            mActionAnimator.setInterpolator(new AccelerateInterpolator());
            mActionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float translateX = (Float) animation.getAnimatedValue();
                    mActionDelete.setTranslationX(translateX);
                    mActionSelectAll.setTranslationX(-translateX);
                }
            });
            mActionAnimator.start();
        } else {
            mActionTest.setBackgroundResource(R.drawable.btn_tests_task_action_test_normal);
            mActionAnimator = ValueAnimator.ofFloat(translateDistance, 0f);
            mActionAnimator.setDuration(ACTION_BUTTON_ANIM_DURATION);
            mActionAnimator.setInterpolator(new AccelerateInterpolator());
            mActionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float translateX = (Float) animation.getAnimatedValue();
                    mActionDelete.setTranslationX(translateX);
                    mActionSelectAll.setTranslationX(-translateX);
                }
            });
            mActionAnimator.start();
        }

        // Runs right after the mode change so the selection badge appears or hides with it.
        updateFavUI();
    }

    private void showSettingMode() {
        Intent intent = new Intent(mContext, TestsSettingActivity.class);
        // Its result comes back through onActivityResult under REQUEST_SETTING_CODE.
        startActivityForResult(intent, REQUEST_SETTING_CODE);
    }

    private void showMissionCenter() {
        Intent intent = new Intent();
        intent.setClass(mContext, MissionCenterActivity.class);
        // The mission center receives the database type under "key_user_db_type" so it reads the
        // same store as this fragment.
        intent.putExtra("key_user_db_type", userDBType);
        startActivityForResult(intent, REQUEST_MISSION_CODE);
    }

    private void showFilterMode() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.tests_task_filter_dialog_title, null);
        final TextView filterDialogContent = view.findViewById(R.id.dialog_title_content);
        // The dialog title shows the saved filter value, and the listener below updates it live as
        // the wheel turns.
        filterDialogContent.setText(getString(R.string.tests_filter_title_content, String.valueOf(TestFilterSettings.getInstance().getFilterValue())));
        dialog.setCustomTitle(view);

        WheelNumberPicker numberPicker = new WheelNumberPicker(mContext);
        numberPicker.setDividerColor(mContext.getResources().getColor(R.color.tests_dialog_divider_color));
        numberPicker.setDividerThickness(1);
        numberPicker.setFadingEdgeEnabled(true);
        numberPicker.setWheelItemCount(NUMBER_PICKER_WHEEL_COUNT);
        numberPicker.setTextSize(R.dimen.tests_setting_dialog_number_picker_size);
        numberPicker.setMaxValue(NUMBER_PICKER_MAX_VALUE);
        numberPicker.setMinValue(NUMBER_PICKER_MIN_VALUE);
        numberPicker.setValue(TestFilterSettings.getInstance().getFilterValue());
        // Start from the current value so confirming without scrolling keeps it
        mFilterValue = TestFilterSettings.getInstance().getFilterValue();
        numberPicker.setOnValueChangedListener(new WheelNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(WheelNumberPicker picker, int oldVal, int newVal) {
                mFilterValue = newVal;
                filterDialogContent.setText(getString(R.string.tests_filter_title_content, String.valueOf(newVal)));
            }
        });
        dialog.setView(numberPicker);
        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saving the value and then calling updateList reloads the list, and updateTitle
                // shows the new filter value once the adapter is done.
                TestFilterSettings.getInstance().setFilterValue(mFilterValue);
                updateList(null);
            }
        });

        // Cancel dismisses the dialog without saving, so the mFilterValue left over from scrolling
        // is reset the next time the dialog opens.
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screens closed without RESULT_OK change nothing here, whichever request they came from.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // A mission or settings change rebuilds the list with its animation and mission number.
        // Returning from a test refreshes the list and the mission number, which a passed test moves on.
        if (REQUEST_MISSION_CODE == requestCode || REQUEST_SETTING_CODE == requestCode) {
            loadData2ListView();
        } else if (REQUEST_TEST_QUESTION_CODE == requestCode) {
            // The mission number is read again because finishing a test can move the schedule to
            // the next mission.
            curMissionName = String.valueOf(new MissionSchedule(ExerciseManager.getStore(true, userDBType, 0)).getCurrentIndex() + 1);
            updateList(null);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is released first, then the shared ExerciseManager instance after the
        // fragment's own teardown.
        if (mAdapter != null) {
            mAdapter.release();
        }
        super.onDestroy();
        ExerciseManager.getInstance().release();
    }
}
