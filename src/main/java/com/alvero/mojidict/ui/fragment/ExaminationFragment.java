/*
 * Hosts the schedule test page: it inflates one layout, wires its buttons, and hands the schedule
 * pager, paging and mission start to an ExaminationScheduleHelper created in onCreate. The helper
 * lives as long as the fragment, so onViewCreated, onResume, onActivityResult and onDestroy each
 * forward to it in lifecycle order. The add, manage and settings buttons launch activities for
 * results. Only an OK result under the add or edit request code makes the helper refresh.
 * Subclasses choose between a custom title and the shared toolbar through isSupportCustomTitle.
 */
package com.alvero.mojidict.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.ui.fragment.BaseCompatFragment;
import com.alvero.hcbase.widget.MojiToolbar;
import com.alvero.mojidict.R;
import com.alvero.mojidict.theme.TestPageTheme;
import com.alvero.mojidict.ui.ScheduleEditorActivity;
import com.alvero.mojidict.ui.ScheduleManagerActivity;
import com.alvero.mojidict.ui.TestsSettingActivity;
import com.alvero.mojidict.ui.fragment.examination.ExaminationMissionHelper;
import com.alvero.mojidict.ui.fragment.examination.ExaminationScheduleHelper;

public abstract class ExaminationFragment extends BaseCompatFragment {

    private ImageView addView, settingView, moreScheduleView;
    private TextView myScheduleTitleView, customTitleView, moreScheduleTitleView;
    private View moreContainerView;
    private TextView startMissionTestBtn;
    /**
     * Created in onCreate, before any view exists, and released in onDestroy.
     */
    private ExaminationScheduleHelper scheduleHelper;

    public static final int SCHEDULE_ADD_REQUEST_CODE = 100;
    public static final int SCHEDULE_EDIT_REQUEST_CODE = 101;
    private MojiToolbar mojiToolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleHelper = new ExaminationScheduleHelper(this);
    }

    /**
     * Gives other code access to the helper owned by this fragment.
     */
    public ExaminationScheduleHelper getScheduleHelper() {
        return scheduleHelper;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_examination, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the pager is set up, so the views and their listeners exist
        // when the helper fills the page.
        initView(view);
        scheduleHelper.initScheduleViewPager(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first schedule page on every return to the foreground, passing true; the
        // result-driven reload in onActivityResult passes false instead.
        scheduleHelper.loadScheduleFirstPage(true);
    }

    /**
     * Hides the add button and both "more schedules" views when there is nothing to show.
     * INVISIBLE rather than GONE keeps their space in the layout.
     */
    public void showEmptyView(boolean isEmpty){
        if (isEmpty) {
            addView.setVisibility(View.INVISIBLE);
            moreScheduleTitleView.setVisibility(View.INVISIBLE);
            moreScheduleView.setVisibility(View.INVISIBLE);
        }else {
            addView.setVisibility(View.VISIBLE);
            moreScheduleTitleView.setVisibility(View.VISIBLE);
            moreScheduleView.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view){
        moreContainerView = view.findViewById(R.id.moreContainerView);
        myScheduleTitleView = view.findViewById(R.id.myScheduleTitle);
        customTitleView = view.findViewById(R.id.customTitle);
        mojiToolbar = view.findViewById(R.id.toolbar);
        addView = view.findViewById(R.id.newSchedule);
        // With a custom title the toolbar is left uninitialized; otherwise the custom title is
        // removed and the toolbar gets the standard test title.
        if (isSupportCustomTitle()) {
            customTitleView.setVisibility(View.VISIBLE);
        }else {
            customTitleView.setVisibility(View.GONE);
            initMojiToolbar(mojiToolbar);
            mojiToolbar.setToolbarTitle(getString(R.string.tests_action_test));
        }
        moreScheduleView = view.findViewById(R.id.moreSchedule);
        moreScheduleTitleView = view.findViewById(R.id.moreScheduleTitle);
        moreContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards container taps only while the icon is visible, so showEmptyView(true)
                // also makes the whole row ignore taps.
                if (moreScheduleView.getVisibility() == View.VISIBLE)
                    moreScheduleView.performClick();
            }
        });
        moreScheduleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager screen reuses the add request code, so an OK result reloads the
                // first page just as it does after adding a schedule.
                ScheduleManagerActivity.start(v.getContext(), ExaminationFragment.this, SCHEDULE_ADD_REQUEST_CODE);
            }
        });
        moreScheduleTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreScheduleView.performClick();
            }
        });
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewSchedule();
            }
        });

        startMissionTestBtn = view.findViewById(R.id.startTest);
        startMissionTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper may have no current mission, in which case the tap does nothing.
                ExaminationMissionHelper helper = scheduleHelper.getCurMissionHelper();
                if (helper != null) {
                    helper.statTestAction();
                }
            }
        });

        settingView = view.findViewById(R.id.scheduleSetting);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 matches neither branch of onActivityResult, so returning from
                // settings causes no refresh here.
                startActivityForResult(new Intent(v.getContext(), TestsSettingActivity.class),0);
            }
        });
    }

    public void addNewSchedule(){
        // Opens the editor with an empty string and 0 under the add request code, so an OK result
        // then reloads the first page.
        ScheduleEditorActivity.start(this, "", 0, SCHEDULE_ADD_REQUEST_CODE);
    }

    /**
     * Subclasses return true to show the custom title view instead of the toolbar.
     */
    protected boolean isSupportCustomTitle(){
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. An added schedule reloads the first page, while an edited
        // one only updates the current UI.
        if (resultCode == Activity.RESULT_OK) {
            if (SCHEDULE_ADD_REQUEST_CODE == requestCode){
                scheduleHelper.loadScheduleFirstPage(false);
            }else if (SCHEDULE_EDIT_REQUEST_CODE == requestCode) {
                scheduleHelper.updateScheduleUI(false, true);
            }
        }
    }

    @Override
    protected void loadTheme() {
        super.loadTheme();
        // Reads addView, settingView and myScheduleTitleView, so it relies on initView having
        // assigned them first.
        TestPageTheme examinationTheme = ConfigStore.getInstance().getTheme("test_page_theme", TestPageTheme.class);
        addView.setImageDrawable(examinationTheme.getAddIcon());
        settingView.setImageDrawable(examinationTheme.getSettingIcon());
        myScheduleTitleView.setTextColor(examinationTheme.getTitleColor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Helper cleanup runs after the base class has handled its own destruction.
        scheduleHelper.destroy();
    }
}
