/*
 * Builds a study schedule from a word folder and an end date. The caller picks a mode through
 * newFragment, and onCreate reads it, opens the exercise store and wraps the schedule in
 * MissionSchedule. The user walks folders on two alternating pages of a DirectoryView, driven by a
 * stack of folders and by DirectoryEvent messages from EventBus. Choosing a folder counts its
 * words, which caps the date picker and feeds the per-day summary. The confirm button then either
 * creates a schedule or changes the end date of the existing one through ScheduleManager, and the
 * listener is told when that work starts and ends.
 */
package com.alvero.mojidict.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.config.Language;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.store.ExerciseStore;
import com.alvero.hcbase.util.DisposableUtils;
import com.alvero.hcbase.util.StringUtils;
import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.FolderAdapter;
import com.alvero.mojidict.data.FolderWordCounter;
import com.alvero.mojidict.prefs.FolderPickerPrefs;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.exercise.MissionChecker;
import com.alvero.mojidict.exercise.MissionSchedule;
import com.alvero.mojidict.exercise.ScheduleManager;
import com.alvero.mojidict.exercise.WordCountHelper;
import com.alvero.mojidict.exercise.model.Schedule;
import com.alvero.mojidict.exercise.schedule.task.ScheduleCreateTask;
import com.alvero.mojidict.exercise.schedule.task.ScheduleResultListener;
import com.alvero.mojidict.exercise.schedule.task.ScheduleUpdateTask;
import com.alvero.mojidict.widget.DirectoryView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleMakerFragment extends Fragment implements DirectoryView.DirectoryChangeListener {

    /**
     * Message of a DirectoryEvent that opens the carried folder one level deeper; onMessageEvent
     * passes it to showNext.
     */
    public static final String DIRECTORY_EVENT_SHOW_NEXT = "show_next";

    /**
     * Message of a DirectoryEvent that makes the carried folder the schedule's folder and recounts
     * its words.
     */
    public static final String DIRECTORY_EVENT_SELECTED_FOLDER = "selected_folder";

    /**
     * Bundle key for the mode; newFragment writes it and onCreate reads it.
     */
    public static final String ARGUMENT_MISSION_MODE = "mission_mode";
    /**
     * 0: 新建任务，替换之前任务; 1: 更新任务， 2: 续签任务,  3: 新增任务, 不影响之前任务
     */
    public static final int MODE_NEW_TASK_REMOVE_OLD = 0, MODE_UPDATE_TASK = 1, MODE_RENEW_TASK = 2, MODE_ADD_TASK = 3;

    private DirectoryView directoryView;

    private DatePicker datePicker;

    private TextView scheduleSummaryView;

    /**
     * Both pages are inflated from the same layout, and DirectoryView swaps between them, so each
     * deeper level reuses whichever page is off screen.
     */
    private View firstPage;
    private Button firstFolderBack;
    private Button secondFolderBack;

    private View secondPage;

    private Button okBtn;

    /**
     * Pending word count for the selected folder. It is disposed before each new count and in
     * onDestroy, so a stale result cannot overwrite a newer one.
     */
    private Disposable folderObservable;

    private int missionMode;

    private String userDBType;

    private String parentFolderId;

    private RecyclerView firstRecyclerView;

    private RecyclerView secondRecyclerView;

    private FolderAdapter firstFolderAdapter;

    private FolderAdapter secondFolderAdapter;

    // 任务文件夹下单词总数
    private int selectedFolderWordCount = 0;

    private OnScheduleMakerListener scheduleMakerListener;

    /**
     * Path from the root to the folder on screen. The root is pushed first and is never popped,
     * because showPrevious stops at size 1.
     */
    private Stack<Folder2> folderStack;

    private ExerciseStore<Schedule.ScheduleParams> exerciseDB;

    /**
     * Reads the current schedule's folder, id and params from the store; only update mode uses it.
     */
    private MissionSchedule scheduleWrapper;

    public void showLoadingView() {
        if (scheduleMakerListener != null) {
            scheduleMakerListener.showLoadingView();
        }
    }

    public void hiddenLoadingView() {
        if (scheduleMakerListener != null) {
            scheduleMakerListener.hiddenLoadingView();
        }
    }

    public void setScheduleMakerListener(OnScheduleMakerListener scheduleMakerListener) {
        this.scheduleMakerListener = scheduleMakerListener;
    }

    public String getUserDBType() {
        return userDBType;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public int getMissionMode() {
        return missionMode;
    }

    /**
     * Host callbacks: the loading views wrap a word count, and onStartMaker/onFinishMaker wrap a
     * schedule request, with the finish call coming whatever the result.
     */
    public interface OnScheduleMakerListener {
        void showLoadingView();

        void hiddenLoadingView();

        void onStartMaker();

        void onFinishMaker();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // CALENDAR is static and shared by every instance. It is reset here, so its time of day is
        // the moment this fragment was created.
        CALENDAR = Calendar.getInstance();
        // getArguments must hold the values newFragment writes; the mode decides many later
        // branches.
        missionMode = arguments.getInt(ARGUMENT_MISSION_MODE);
        userDBType = arguments.getString("key_user_db_type");
        initFolders();
        // The store and scheduleWrapper must exist before the view is built, because in update
        // mode the init methods read the schedule's folder from them.
        exerciseDB = ExerciseManager.getStore(true, getUserDBType(), 0);
        scheduleWrapper = new MissionSchedule(exerciseDB);

    }

    private void initFolders() {
        Folder2 rootFolder = FolderHelper.getRootFolder(DbManager.userDb30(true).realm);
        folderStack = new Stack<>();
        // The root folder sits at the bottom of the stack and is the first page's initial content.
        folderStack.push(rootFolder);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_maker, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Consumes every touch, so nothing reaches the views under this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // initRecycleView must run before initDirectoryView, because it creates the two pages
        // handed to the DirectoryView.
        initRecycleView(view);
        initDatePicker(view);
        initDirectoryView(view);
        okBtn = view.findViewById(R.id.confirm);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewMission(v);
            }
        });
    }

    private void initDirectoryView(View view) {
        TextView directoryViewTitleView = view.findViewById(R.id.directoryViewTitle);
        // In update mode the title names the schedule's folder, and the DirectoryView is disabled
        // so the folder cannot change; only the end date can.
        if (missionMode == MODE_UPDATE_TASK) {
            String folderId = scheduleWrapper.getFolderId();
            Folder2 folder = FolderHelper.getFolder(DbManager.userDb30(true).realm, folderId);
            if (folder != null) {
                directoryViewTitleView.setText(StringUtils.format("%s%s", getString(R.string.schedule_test_title), folder.getTitle()));
            }
        }
        directoryView = view.findViewById(R.id.directoryView);
        directoryView.setFirstView(firstPage);
        directoryView.setSecondView(secondPage);
        directoryView.setViewChangeListener(this);
        if (missionMode == MODE_UPDATE_TASK) {
            directoryView.setEnabled(false);
        } else {
            directoryView.setEnabled(true);
        }
    }

    private void initDatePicker(View view) {
        datePicker = view.findViewById(R.id.datePicker);
        // Starts on the date held by CALENDAR; every date change recomputes the summary.
        datePicker.init(CALENDAR.get(Calendar.YEAR), CALENDAR.get(Calendar.MONTH), CALENDAR.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                updateDatePicker();
            }
        });
        // The earliest date that can be picked is tomorrow, which matches the start date
        // newMission uses.
        datePicker.setMinDate(System.currentTimeMillis() + ONE_DAY);
        scheduleSummaryView = view.findViewById(R.id.scheduleSummary);
        if (missionMode == MODE_UPDATE_TASK) {
            String folderId = scheduleWrapper.getFolderId();
            // In update mode the picker is capped by the folder's current word count; with no
            // words, the summary is computed from a count of zero.
            int count = WordCountHelper.getWordCount(exerciseDB, folderId);
            if (count > 0) {
                updateWordCount(count);
            } else {
                updateDatePicker();
            }
        } else {
            updateDatePicker();
        }
    }


    private static Calendar CALENDAR;

    /**
     * Mutates the shared CALENDAR. set(year, month, day) leaves its hour, minute and second
     * unchanged, so the result is the picked day at the time of day the fragment was created.
     */
    private static long getDatePickerTimeInMills(DatePicker datePicker) {
        Calendar calendar = CALENDAR;
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTimeInMillis();
    }

    //系数
    private static final float WORD_COST_COEFFICIENT = 0.66f;
    //每日最小单词数
    private static final int MIN_WORD_PER_DAY = 3;
    //最小天数（小于天数计划天数为1）
    private static final int MIN_DAY = 1;

    private static final long ONE_DAY = TimeUnit.DAYS.toMillis(1);


    /**
     * Turns the picked date into a day count, a per-day word count and a rounded-up weighted count
     * for the summary. Example: a day three days after creation, read a minute later, gives m of
     * two days minus a minute, floor 1, so 2 days. 10 words then give 5 per day and ceil(5 × 0.66
     * = 3.3) = 4.
     */
    private void updateDatePicker() {
        long currentSystemTimeInMills = System.currentTimeMillis();
        // 1 表示 最少也是连续一天
        long m = getDatePickerTimeInMills(datePicker) - (currentSystemTimeInMills + ONE_DAY);
        // 向下取整
        int days = (int) Math.floor(m / (ONE_DAY * 1.0f)) + 1;

        // 天数小于最小天数
        if (days <= MIN_DAY) {
            // Also catches zero and negative day counts, which come from picking tomorrow at an
            // earlier time of day than now.
            days = MIN_DAY;
        }
        // 每天的单词数
        int perDayWordCount = selectedFolderWordCount / days;
        // 系数
        float f = perDayWordCount * WORD_COST_COEFFICIENT;
        int modify = (int) Math.ceil(f);

        scheduleSummaryView.setText(getString(R.string.schedule_schedule_summary, String.valueOf(days), String.valueOf(perDayWordCount), String.valueOf(modify)));
    }


    /**
     * Modes 0, 2 and 3 need a folder selected in the first page's adapter and a positive word
     * count. Mode 2 asks for confirmation first; modes 0 and 2 pass true for repeat and mode 3
     * passes false. Update mode checks the existing schedule and sends its stored params with only
     * a new end date.
     */
    private void startNewMission(View view) {
        Context context = view.getContext();
        if (missionMode == MODE_NEW_TASK_REMOVE_OLD || missionMode == MODE_RENEW_TASK || missionMode == MODE_ADD_TASK) {
            Folder2 selectedFolder = firstFolderAdapter.getSelectedFolder();
            if (selectedFolder == null) {
                Toast.makeText(context, R.string.schedule_error_folder_null, Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectedFolderWordCount <= 0) {
                Toast.makeText(context, R.string.schedule_error_empty_folder, Toast.LENGTH_SHORT).show();
                return;
            }
            if (missionMode == MODE_ADD_TASK) {
                newMission(selectedFolder, false);
            } else if (missionMode == MODE_NEW_TASK_REMOVE_OLD) {
                newMission(selectedFolder, true);
            } else if (missionMode == MODE_RENEW_TASK) {
                new AlertDialog.Builder(context).setTitle(R.string.schedule_renew_mission).setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    newMission(selectedFolder, true);
                }).setNegativeButton(android.R.string.cancel, null).show();
            }
        } else if (missionMode == MODE_UPDATE_TASK) {
            // Both failures here, the schedule check and an empty word count, show the same
            // message.
            if (!MissionChecker.check(exerciseDB, scheduleWrapper.getScheduleId())) {
                Toast.makeText(context, R.string.schedule_error_mission, Toast.LENGTH_SHORT).show();
                return;
            }
            if (selectedFolderWordCount <= 0) {
                Toast.makeText(context, R.string.schedule_error_mission, Toast.LENGTH_SHORT).show();
                return;
            }
            if (scheduleMakerListener != null) {
                scheduleMakerListener.onStartMaker();
            }
            Date endDate = new Date(getDatePickerTimeInMills(datePicker));
            Schedule.ScheduleParams params = scheduleWrapper.getParams();
            ScheduleUpdateTask task = new ScheduleUpdateTask(params);
            task.endDate = endDate;
            ScheduleManager.getInstance().schedule(task, new ScheduleResultListener() {
                @Override
                public void onResult(boolean success) {
                    if (scheduleMakerListener != null) {
                        scheduleMakerListener.onFinishMaker();
                    }
                }
            });
        }
    }

    /**
     * Builds params for a fresh schedule with a random id, Japanese as the target language and the
     * current language as the source. The schedule starts tomorrow and ends on the picked date.
     * Example: if tomorrow is picked and its time of day is earlier than now, the start is at or
     * after the end, so the end becomes the start plus one hour.
     */
    private void newMission(Folder2 folder, boolean renewMission) {
        if (scheduleMakerListener != null) {
            scheduleMakerListener.onStartMaker();
        }
        // 设置开始时间 下一天
        Date startDate = new Date(System.currentTimeMillis() + ONE_DAY);
        Date endDate = new Date(getDatePickerTimeInMills(datePicker));
        Schedule.ScheduleParams params = new Schedule.ScheduleParams(Schedule.generateRandomID());
        params.toLanguage = Language.JP.getCode();
        params.fromLanguage = Language.getCurrent().getCode();
        params.classify = "normal";
        params.folderId = folder.getFolderID();
        params.parentFolderId = "";
        // The user database type given to newFragment becomes the schedule's source.
        params.targetSrcId = getUserDBType();
        params.scheduleType = 0;
        ScheduleCreateTask task = new ScheduleCreateTask(params);
        if (startDate.getTime() >= endDate.getTime()) {
            // 如果开始时间大于等于结束时间，则结束时间设置为开始时间一小时后
            endDate.setTime(startDate.getTime() + 3600 * 1000);
        }
        task.startDate = startDate;
        task.endDate = endDate;
        task.repeat = renewMission;
        ScheduleManager.getInstance().schedule(task, new ScheduleResultListener() {
            @Override
            public void onResult(boolean success) {
                if (scheduleMakerListener != null) {
                    scheduleMakerListener.onFinishMaker();
                }
            }
        });
    }

    /**
     * Each page gets its own FolderAdapter over its own RecyclerView, and both report to this
     * fragment. The first page starts on the root, so its back button is hidden (INVISIBLE keeps
     * its space). The second page only ever shows deeper folders, so its back button always shows.
     */
    private void initRecycleView(View view) {
        firstPage = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_file_directory, null);
        secondPage = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_file_directory, null);
        firstRecyclerView = firstPage.findViewById(R.id.recycleView);
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        firstFolderAdapter = new FolderAdapter(firstRecyclerView, this);
        firstRecyclerView.setAdapter(firstFolderAdapter);

        // Pre-selects the schedule's folder before the adapter gets its content.
        if (missionMode == MODE_UPDATE_TASK) {
            String folderId = scheduleWrapper.getFolderId();
            Folder2 folder = FolderHelper.getFolder(DbManager.userDb30(true).realm, folderId);
            if (folder != null) {
                firstFolderAdapter.selectFolder(folder);
            }
        }

        firstFolderAdapter.setFolder(folderStack.peek());
        firstFolderBack = firstPage.findViewById(R.id.back);
        firstFolderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrevious();
            }
        });
        setBackViewVisible(false);

        secondRecyclerView = secondPage.findViewById(R.id.recycleView);
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        secondFolderAdapter = new FolderAdapter(secondRecyclerView, this);
        secondRecyclerView.setAdapter(secondFolderAdapter);
        secondFolderBack = secondPage.findViewById(R.id.back);
        secondFolderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrevious();
            }
        });
        secondFolderBack.setVisibility(View.VISIBLE);

    }

    /**
     * Before a page comes on screen, it is filled with the stack top and its back button is
     * labelled with that folder's title; showNext and showPrevious change the stack before asking
     * for the switch.
     */
    @Override
    public void onBeforeChange(int index, boolean showStart, View view) {
        Folder2 current = folderStack.peek();
        if (view == firstPage) {
            firstFolderAdapter.setFolder(current);
            firstFolderBack.setText(current.getTitle());
        } else if (view == secondPage) {
            secondFolderAdapter.setFolder(current);
            secondFolderBack.setText(current.getTitle());
        }
    }

    @Override
    public void onAfterChange(int index, boolean showStart) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // The adapters exist only once the view has been built.
        if (firstFolderAdapter != null) {
            firstFolderAdapter.release();
        }
        if (secondFolderAdapter != null) {
            secondFolderAdapter.release();
        }
        DisposableUtils.dispose(folderObservable);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DirectoryEvent event) {
        if (DIRECTORY_EVENT_SHOW_NEXT.equals(event.message)) {
            showNext(event.folder);
        }
        if (DIRECTORY_EVENT_SELECTED_FOLDER.equals(event.message)) {
            updateSelectedFolder(event.folder);
        }
    }

    /**
     * Marks the folder in both adapters so either page shows it, cancels any earlier count, and
     * shows the loading view until the new count arrives; a null count is treated as zero.
     */
    private void updateSelectedFolder(Folder2 folder) {
        firstFolderAdapter.selectFolder(folder);
        secondFolderAdapter.selectFolder(folder);
        DisposableUtils.dispose(folderObservable);
        showLoadingView();
        folderObservable = FolderWordCounter.count(folder).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                hiddenLoadingView();
                updateWordCount(integer == null ? 0 : integer);
            }
        });
    }

    /**
     * Stores the count and caps the end date so the plan keeps about three words a day. With f =
     * count / 3, days is floor(f) − 1 when f is above 1 and 0 otherwise, and the cap is now plus
     * one day plus that many days. Example: 10 words give f = 3.33, days = 2 and a cap three days
     * ahead; 3 words give f = 1 and a cap of tomorrow; zero words leave no cap.
     */
    private void updateWordCount(int count) {
        this.selectedFolderWordCount = count;
        long maxFileDate;
        if (selectedFolderWordCount > 0) {
            float f = (selectedFolderWordCount / (float) MIN_WORD_PER_DAY);
            int days = 0;
            if (f > 1) {
                days = (int) Math.floor(f) - 1;
            }
            maxFileDate = System.currentTimeMillis() + ONE_DAY + days * ONE_DAY;
        } else {
            maxFileDate = Long.MAX_VALUE;
        }
        // Clears the previous cap before applying the new one; the summary is then recomputed,
        // since a cap can move the picked date.
        datePicker.setMaxDate(Long.MAX_VALUE);
        datePicker.setMaxDate(maxFileDate);
        updateDatePicker();
    }

    /**
     * Ignored in update mode. The stack is pushed before directoryView.showNext so that
     * onBeforeChange fills the incoming page with this folder. At size 3 the first page will show
     * a non-root folder, so its back button must appear.
     */
    public void showNext(Folder2 folder) {
        if (missionMode == MODE_UPDATE_TASK) {
            return;
        }
        folderStack.push(folder);
        if (folderStack.size() == 3) {
            setBackViewVisible(true);
        }
        updateRecent(folder);
        directoryView.showNext();
    }

    /**
     * Returns false in update mode or at the root. At size 2 the pop returns to the root, which
     * shows on the first page, so that page's back button is hidden first.
     */
    public boolean showPrevious() {
        if (missionMode == MODE_UPDATE_TASK) {
            return false;
        }
        if (folderStack.size() == 1) {
            return false;
        }
        if (folderStack.size() == 2) {
            setBackViewVisible(false);
        }
        folderStack.pop();
        return directoryView.showPrevious();
    }

    /**
     * Saves the opened folder's id as the last folder, passing 1, and adds the folder to both
     * adapters' recent lists.
     */
    private void updateRecent(Folder2 folder) {
        FolderPickerPrefs.getInstance().saveLastFolderId(folder.getFolderID(), 1);
        firstFolderAdapter.addRecent(folder);
        secondFolderAdapter.addRecent(folder);
    }

    private void setBackViewVisible(boolean visible) {
        if (visible) {
            firstFolderBack.setVisibility(View.VISIBLE);
        } else {
            firstFolderBack.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Posted through EventBus with one of the two DIRECTORY_EVENT messages and the folder it
     * concerns.
     */
    public static class DirectoryEvent {
        public final String message;
        public final Folder2 folder;

        public DirectoryEvent(String message, Folder2 folder) {
            this.message = message;
            this.folder = folder;
        }
    }

    /**
     * Packs the mode and the user database type into the arguments that onCreate requires.
     */
    public static ScheduleMakerFragment newFragment(int missionMode, String userDBType) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_MISSION_MODE, missionMode);
        args.putString("key_user_db_type", userDBType);
        ScheduleMakerFragment scheduleMakerFragment = new ScheduleMakerFragment();
        scheduleMakerFragment.setArguments(args);
        return scheduleMakerFragment;
    }
}
