/*
 * Lets the user choose how a test schedule is paced, either a fixed number of items per mission or
 * a deadline date, and returns the choice to the caller through the result intent. onCreate reads
 * the schedule id, mode, folder ids and item count from the launching intent. initData then
 * selects number or time mode, loading the stored schedule when editing. Clicking a container
 * switches mode through showNumberMode or showTimeMode, and each text or date change recomputes a
 * summary line from itemCount. When itemCount is unknown, fetchTestTarsNum takes it from the
 * schedule or asks the cloud service, and the reply triggers the summary again.
 */
package com.alvero.mojidict.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;

import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.dao.TestScheduleDao;
import com.zalveno.mojidict.core.model.TestSchedule;
import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.theme.ThemeManager;
import com.alvero.hcbase.util.DateFormatUtils;
import com.alvero.hcbase.ui.BaseActivity;
import com.alvero.hcbase.widget.MojiToolbar;
import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.theme.TestPageTheme;
import com.parse.ParseException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScheduleTypChooseActivity extends BaseActivity {

    /**
     * One day in milliseconds (86,400,000), used to turn the gap between the deadline and tomorrow
     * into a day count.
     */
    public static final long oneDayMillis = TimeUnit.DAYS.toMillis(1);

    private String scheduleId;
    /**
     * 0 opens the screen for a new schedule in number mode and 1 edits the schedule named by
     * scheduleId; initData acts on no other value, so any other mode leaves no type selected.
     */
    private int mode = 0;

    private View rootView;
    private MojiToolbar toolbar;
    private View okBtn;
    private View timeContainer;
    private View numContainer;
    private CheckBox timeCheckBox;
    private CheckBox numCheckBox;
    private TextView valueSummary;
    private DatePicker datePicker;
    private FrameLayout datePickerContainer;
    private EditText valueEdit;
    private TextView valueTitle;

    /**
     * Current selection, either "number" or "time"; it is sent back as the "schedule_type" extra
     * and picks which summary wording is used.
     */
    private String type = "number";
    /**
     * Static, so every instance shares it, and each onCreate replaces it; getDeadlineMillis reuses
     * it, so the returned millis keep whatever time of day it holds, and it must be set before
     * that method runs.
     */
    private static Calendar calendar;
    private TestSchedule schedule;
    private List<String> testFolderIds;
    /**
     * Number of test items the schedule covers; 0 means unknown, which blanks the summary and
     * makes fetchTestTarsNum look it up.
     */
    private int itemCount = 0;

    private TestPageTheme themeConfig = ConfigStore.getInstance().getTheme("test_page_theme", TestPageTheme.class);
    private TextView numTitle;
    private TextView timeTitle;
    /**
     * True while a cloud count request is in flight, so repeated summary updates do not start
     * another request.
     */
    private boolean loading = false;

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_type_choose);
        rootView = findViewById(R.id.rootView);
        rootView.setBackground(themeConfig.getRootBackground());

        calendar = Calendar.getInstance();

        scheduleId = getIntent().getStringExtra("schedule_id");
        mode = getIntent().getIntExtra("schedule_mode", 0);
        testFolderIds = getIntent().getStringArrayListExtra("schedule_test_folder_ids");
        itemCount = getIntent().getIntExtra("schedule_item_count", 0);

        // The calendar must exist before this call, and the views before initData, because the
        // mode methods that initData calls read both.
        initViews();
        initData();

        //禁止掉checkbox默认的选中切换功能
        timeCheckBox.setClickable(false);
        numCheckBox.setClickable(false);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        numTitle.setTextColor(themeConfig.getTextColor());
        timeTitle.setTextColor(themeConfig.getTextColor());

        valueEdit.setTextColor(themeConfig.getTextColor());
        valueTitle.setTextColor(themeConfig.getTextColor());
        valueEdit.setBackground(themeConfig.getInputBackground());
        valueTitle.setBackground(themeConfig.getInputBackground());
    }

    @Override
    public String getPageName() {
        return "ScheduleTypChooseActivity";
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setToolbarTitle(getString(R.string.schedule_editor_edit_schedule_type_title));

        okBtn = findViewById(R.id.okBtn);
        timeContainer = findViewById(R.id.scheduleTimeContainer);
        numContainer = findViewById(R.id.scheduleNumContainer);
        timeCheckBox = findViewById(R.id.scheduleTimeCheckBox);
        numCheckBox = findViewById(R.id.scheduleNumCheckBox);
        valueSummary = findViewById(R.id.valueSummary);
        datePickerContainer = findViewById(R.id.datePickerContainer);
        numTitle = findViewById(R.id.scheduleNumTitle);
        timeTitle = findViewById(R.id.scheduleTimeTitle);
        valueEdit = findViewById(R.id.valueEditTitle);
        valueTitle = findViewById(R.id.valueTitle);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching intent is reused as the result, so its original extras go back
                // together with the new ones.
                Intent intent = getIntent();
                intent.putExtra("schedule_type", type);
                if (type == "number") {
                    int num = 0;
                    // Text that is empty or not a whole number leaves num at 0, which the check
                    // below rejects with a toast.
                    try {
                        num = Integer.parseInt(valueEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (num <= 0) {
                        showToast(getString(R.string.schedule_editor_edit_schedule_no_num_mission_toast));
                        return;
                    }
                    // The accepted range is 1 to 10000 items per mission; any value outside it
                    // keeps the user on this screen with a toast.
                    if (num > 10000) {
                        showToast(getString(R.string.schedule_type_num_value_empty_summary));
                        return;
                    }
                    intent.putExtra("schedule_num", num);
                    intent.putExtra("schedule_item_count", itemCount);
                } else {
                    // Time mode returns the picked date as epoch millis instead of a count.
                    intent.putExtra("schedule_deadline", getDeadlineMillis(datePicker));
                    intent.putExtra("schedule_item_count", itemCount);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        timeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeMode(false);
            }
        });

        numContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberMode(false);
            }
        });

        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing recomputes the summary at once; an emptied field blanks the summary
                // instead of being parsed.
                if (!TextUtils.isEmpty(editable.toString())) {
                    updateNumberSummary();
                } else {
                    clearSummary();
                }
            }
        });
    }

    private void initData() {
        if (mode == 0) {
            showNumberMode(false);
            return;
        }
        if (mode == 1) {
            if (TextUtils.isEmpty(scheduleId)) {
                finish();
                return;
            }
            // Editing restores the saved type, deadline and per-mission number; if the id is empty
            // or no schedule is found, the screen closes without setting a result.
            schedule = TestScheduleDao.getSchedule(CoreManager.getInstance().getDatabase(), scheduleId);
            if (schedule != null) {
                type = schedule.getType();
                if ("time".equals(type)) {
                    showTimeMode(false);
                } else {
                    showNumberMode(false);
                }
            } else {
                finish();
            }
        }
    }

    private void showTimeMode(boolean isCheck) {
        type = "time";
        timeContainer.setBackground(themeConfig.getSelectedBackground());
        timeCheckBox.setChecked(true);
        numContainer.setBackground(themeConfig.getUnselectedBackground());
        numCheckBox.setChecked(false);

        // The picker is built only on the first switch to time mode and then kept, so later
        // switches only show the container and the chosen date survives toggling between modes.
        if (datePicker == null) {
            // Night mode chooses the dark style, applied through a theme wrapper so that the
            // inflated picker takes its styling from that theme.
            int mThemeResId = ThemeManager.isNightMode() ? R.style.HCDictPupMenuThemeDark : R.style.HCDictPopupMenuTheme;
            Context context = new ContextThemeWrapper(this, mThemeResId);
            datePicker = (DatePicker) LayoutInflater.from(context).inflate(R.layout.layout_datepicker, null);

            //初始化日历
            if (schedule != null) {
                Date deadline = schedule.getDeadline();
                if (deadline != null) {
                    // Setting the shared calendar here also gives later getDeadlineMillis results
                    // the stored deadline's time of day.
                    calendar.setTime(deadline);
                }
            }
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    //更新Summary提示
                    updateTimeSummary();
                }
            });

            FrameLayout finalContainer = new FrameLayout(this);
            //放置一条分割线
            View horizontalDividerLineView = new View(this);
            horizontalDividerLineView.setBackground(themeConfig.getPickerDividerBackground());
            // A 40dp band with 16dp side margins, centred and added before the picker so that it
            // sits behind it.
            FrameLayout.LayoutParams dividerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
            dividerLayoutParams.gravity = Gravity.CENTER;
            dividerLayoutParams.leftMargin = dpToPx(16);
            dividerLayoutParams.rightMargin = dpToPx(16);
            finalContainer.addView(horizontalDividerLineView, dividerLayoutParams);
            //放置DatePicker
            FrameLayout.LayoutParams dataPickerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            dataPickerLayoutParams.gravity = Gravity.CENTER;
            finalContainer.addView(datePicker, dataPickerLayoutParams);
            //添加背景
            datePicker.setMinDate(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
            finalContainer.setBackground(themeConfig.getPickerBackground());
            // The whole picker block is 250dp tall and pinned to the bottom of
            // datePickerContainer.
            FrameLayout.LayoutParams finalContainerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(250));
            finalContainerLayoutParams.gravity = Gravity.BOTTOM;
            datePickerContainer.addView(finalContainer, finalContainerLayoutParams);
        }

        datePickerContainer.setVisibility(View.VISIBLE);
        updateTimeSummary();
        valueTitle.setVisibility(View.VISIBLE);

        // The keyboard is closed before the field is hidden, and INVISIBLE rather than GONE keeps
        // the field's space reserved.
        valueEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(valueEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        valueEdit.setVisibility(View.INVISIBLE);
    }

    /**
     * Converts dp to pixels with the screen density and truncates; at density 2.0, 40dp gives
     * 80px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    private void showNumberMode(boolean isCheck) {
        type = "number";
        // Only the container is hidden, so the built picker is kept for a later switch back to
        // time mode.
        datePickerContainer.setVisibility(View.GONE);

        numContainer.setBackground(themeConfig.getSelectedBackground());
        numCheckBox.setChecked(true);
        timeContainer.setBackground(themeConfig.getUnselectedBackground());
        timeCheckBox.setChecked(false);

        valueTitle.setVisibility(View.INVISIBLE);
        valueEdit.setVisibility(View.VISIBLE);
        // When editing, the stored per-mission number fills the field, which also fires the text
        // watcher.
        if (schedule != null) {
            valueEdit.setText(String.valueOf(schedule.getNumPerMission()));
        }
        updateNumberSummary();
    }

    public void updateTimeSummary() {
        // Counting starts from tomorrow, matching the picker's minimum date. Example: a date three
        // days ahead at the same time of day gives a gap of 2 days, ceil gives 2, plus 1 gives 3
        // days; with 100 items, ceil(100 / 3) = 34 per mission.
        long now = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);
        long deadline = getDeadlineMillis(datePicker);
        // This may start a cloud request whose reply calls this method again once a count is
        // known.
        fetchTestTarsNum(true);

        // The range label begins at today's date even though the day count begins at tomorrow.
        String nowStr = DateFormatUtils.DATE_FORMAT.format(new Date());
        String deadlineStr = DateFormatUtils.DATE_FORMAT.format(new Date(deadline));
        valueTitle.setText(nowStr + " ~ " + deadlineStr);
        int num = 1;
        int offsetDays = (int) Math.ceil((deadline - now) / (1.0f * oneDayMillis)) + num;
        // A deadline at or before tomorrow would give zero or fewer days, so the count is floored
        // at 1.
        if (offsetDays <= 0) {
            offsetDays = 1;
        }
        int finalNum = (int) Math.ceil(itemCount * 1.0f / offsetDays);
        updateSummary(finalNum, offsetDays);
    }

    public void updateNumberSummary() {
        long num = 0;
        try {
            num = Long.parseLong(valueEdit.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        fetchTestTarsNum(false);
        if (num <= 0) {
            clearSummary();
            return;
        }
        // Days are rounded up; for example, 100 items at 30 per mission give ceil(3.33) = 4 days.
        int days = (int) Math.ceil(itemCount * 1.0f / num);
        updateSummary(num, days);
    }

    private void updateSummary(long num, int days) {
        // Any zero or negative input, including an itemCount that is still unknown, blanks the
        // summary instead of showing numbers.
        if (itemCount <= 0 || num <= 0 || days <= 0) {
            clearSummary();
            return;
        }
        // At 200 or more per mission, when there are more items than that, a separate message gets
        // days, an extra count of num / 200 rounded up, and num; for example, num 450 gives
        // ceil(2.25) = 3.
        if (num >= 200 && itemCount > num) {
            int compenDays = (int) Math.ceil(num / 200.0f);
            valueSummary.setText(getString(R.string.schedule_type_over_limit_time, days, compenDays, num));
            return;
        }

        // The shown per-mission number never exceeds the total; 50 items at 80 per mission is
        // shown as 50.
        if (itemCount < num) {
            num = itemCount;
        }
        // The two strings take days and num in opposite argument order.
        if (type.equals("time")) {
            valueSummary.setText(getString(R.string.schedule_type_time_value_summary, days, num));
        } else {
            valueSummary.setText(getString(R.string.schedule_type_num_value_summary, num, days));
        }
    }

    private void clearSummary() {
        if (type.equals("number")) {
            valueSummary.setText("");
        } else {
            valueSummary.setText("");
        }
    }

    private void fetchTestTarsNum(boolean timeMode) {
        // A known count is kept, so the schedule's stored count and the cloud are only consulted
        // while itemCount is 0.
        if (itemCount > 0) {
            return;
        }
        if (schedule != null) {
            itemCount = schedule.getTestTarsNum();
        }
        // Even after the schedule's count has been taken, the cloud is still asked unless a
        // request is pending or there are no folder ids.
        if (loading || (testFolderIds == null || testFolderIds.isEmpty())) {
            return;
        }
        CloudManager.getInstance().getTestService().fetchTestTargetCount(testFolderIds, new CloudCallback<HashMap<String, Object>>() {
            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void done(CloudResult<HashMap<String, Object>> t, ParseException parseException) {
                loading = false;
                if (t.isSuccess()) {
                    // The count is read from the "result" key of the reply map; a missing value
                    // keeps the current itemCount.
                    Number response = (Number) t.data.get("result");
                    if (response != null) {
                        itemCount = response.intValue();
                    }

                    // The summary is redone in the mode the request came from only when a positive
                    // count arrived; that call then stops at the early return above because
                    // itemCount is positive.
                    if (itemCount > 0) {
                        if (timeMode) {
                            updateTimeSummary();
                        } else {
                            updateNumberSummary();
                        }
                    }
                }
            }
        });

    }

    /**
     * Writes the picked year, month and day into the shared calendar, keeping its current time of
     * day, and returns epoch millis; the month is zero-based, as DatePicker reports it.
     */
    public static long getDeadlineMillis(DatePicker datePicker) {
        int year = datePicker.getYear();
        int month = datePicker.getMonth();
        int day = datePicker.getDayOfMonth();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
