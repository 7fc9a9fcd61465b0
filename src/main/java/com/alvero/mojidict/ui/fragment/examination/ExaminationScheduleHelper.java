/*
 * Drives the paged list of test schedules on the examination screen and keeps each page's mission
 * list in step with the page shown. initScheduleViewPager must run first: it binds the ViewPager,
 * builds the adapter around the shared TestScheduleProcess, and starts the first load. Load
 * callbacks and page changes both lead into updateScheduleUI and showMissionView. These rebuild
 * the pager when needed and make only the selected schedule's mission list visible. Mission
 * helpers are looked up in the adapter's map by schedule object id.
 */
package com.alvero.mojidict.ui.fragment.examination;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.zalveno.mojidict.core.model.TestSchedule;
import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.ExaminationSchedulePagerAdapter;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.cloud.process.TestScheduleProcess;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.api.CloudApi;
import com.alvero.mojidict.entities.NetApiParams;
import com.alvero.mojidict.analytics.AnalyticsTracker;
import com.alvero.mojidict.ui.fragment.ExaminationFragment;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.Map;

/**
 * 考试安排帮助类
 */

public class ExaminationScheduleHelper {

    /**
     * Owning fragment. It shows the empty view, and it is checked for a destroyed activity before
     * load callbacks touch the UI.
     */
    private ExaminationFragment fragment;
    private ExaminationSchedulePagerAdapter scheduleAdapter;
    private ViewPager viewPager;
    /**
     * Single loader for the schedule list, created once here and shared with the adapter so both
     * work from the same process.
     */
    private TestScheduleProcess schedulesProcess;

    public ExaminationScheduleHelper(ExaminationFragment fragment){
        this.fragment = fragment;
        schedulesProcess = new TestScheduleProcess(NetApiParams.newInstance(CloudFunctions.FETCH_TEST_SCHEDULES));
    }

    public void initScheduleViewPager(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        FrameLayout missionContainer = view.findViewById(R.id.missionContainer);

        scheduleAdapter = new ExaminationSchedulePagerAdapter(fragment,
                missionContainer, schedulesProcess, viewPager);
        // Runs before the next line attaches the adapter. If there are no schedules yet, the
        // rebuild path already attaches it and shows the empty view.
        updateScheduleUI(true, false);
        viewPager.setAdapter(scheduleAdapter);
        // Not forced, so locally stored schedules can fill the pager before any refresh.
        loadScheduleFirstPage(false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switches the visible mission list first, then refreshes the newly selected
                // schedule's missions. A page with no helper yet is skipped.
                showMissionView(position);
                ExaminationMissionHelper helper = getMissionHelper(position);
                if (helper != null) {
                    helper.refresh(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Re-reads schedules into the adapter. When forced or still empty, it detaches and reattaches
     * the adapter so the ViewPager drops its pages and recreates them.
     */
    public void updateScheduleUI(boolean centerSelect, boolean isForceRefresh) {

        scheduleAdapter.updateSchedules();

        if (isForceRefresh || scheduleAdapter.isEmpty()) {
            // Captured before the reset, because reattaching the adapter can move the current
            // item.
            int pos = scheduleAdapter.getSelectedPosition();
            viewPager.setAdapter(null);
            viewPager.setAdapter(scheduleAdapter);

            // with centerSelect the pager goes back to the first page
            int current = 0;
            if (!centerSelect) {
                // Steps back one page when the saved position is among the last two. With 5 pages,
                // pos 3 becomes 2 and pos 2 stays 2. With 1 page, pos 0 becomes -1, and the pager
                // falls back to page 0.
                if (pos >= scheduleAdapter.getCount() - 2) {
                    pos--;
                }
                if (pos >= 0) {
                    current = pos;
                }
            }
            viewPager.setCurrentItem(current);
        }

        // Done on every call, not only after a rebuild, so the empty view and the visible mission
        // list match the current data.
        fragment.showEmptyView(scheduleAdapter.isEmpty());
        showMissionView(viewPager.getCurrentItem());
    }

    /**
     * 获取当前显示的考试安排item的ID，
     *
     * @return String
     */
    public String getCurrentScheduleId() {
        TestSchedule schedule = scheduleAdapter.getCurrentSchedule();
        if (schedule != null) {
            return schedule.getObjectId();
        } else {
            return "";
        }
    }

    public ExaminationMissionHelper getCurMissionHelper() {
        // Keyed by the current schedule's object id, and null when no helper is stored under that
        // id.
        return scheduleAdapter.getMissionHelpers().get(getCurrentScheduleId());
    }

    public ExaminationMissionHelper getMissionHelper(int position) {
        // Returns null both for a position with no schedule and for a schedule whose helper is not
        // in the map.
        TestSchedule schedule = scheduleAdapter.getSchedule(position);
        if (schedule == null) {
            return null;
        } else {
            return scheduleAdapter.getMissionHelpers().get(schedule.getObjectId());
        }
    }

    private void showMissionView(int position) {
        TestSchedule schedule = scheduleAdapter.getSchedule(position);
        if (schedule != null) {
            String id = schedule.getObjectId();
            // Shows only the helper whose key matches and hides all others. If the position has no
            // schedule, no visibility changes.
            for (Map.Entry<String, ExaminationMissionHelper> item : scheduleAdapter.getMissionHelpers().entrySet()) {
                if (TextUtils.equals(item.getKey(), id)) {
                    item.getValue().setRecyclerViewVisible(true);
                } else {
                    item.getValue().setRecyclerViewVisible(false);
                }
            }
        }
    }

    public void loadScheduleFirstPage(boolean forceRefresh) {
        // onLoadLocalData shows stored data, and onCacheDBLoadDone rebuilds the pager when loading
        // ends. onStart and onCacheDBLoadDone bracket the "EXAMINATION" analytics timing.
        schedulesProcess.load(forceRefresh, new CloudApi.Callback<HashMap<String, Object>>() {
            @Override
            public boolean onLoadLocalData() {

                // Not forced, so the pager is reset here only if the adapter is still empty.
                updateScheduleUI(false, false);
                ExaminationMissionHelper missionHelper = getCurMissionHelper();
                if (missionHelper != null) {
                    missionHelper.refresh(true);
                }

                // Reports whether local data produced at least one schedule.
                return !scheduleAdapter.isEmpty();
            }

            @Override
            public void onCacheDBLoadDone(boolean hasCache) {

                // Skips timing and UI work once the hosting activity is gone.
                if (fragment.isActivityDestroyed()) {
                    return;
                }

                AnalyticsTracker.trackEnd("EXAMINATION");
                // Forces a full pager rebuild that stays near the previously selected page instead
                // of jumping to the first.
                updateScheduleUI(false, true);

                // Refreshes the current mission list only when cached data was present.
                if (hasCache) {
                    ExaminationMissionHelper missionHelper = getCurMissionHelper();
                    if (missionHelper != null) {
                        missionHelper.refresh(true);
                    }
                }
            }

            @Override
            public void onStart() {

                if (fragment.isActivityDestroyed()) {
                    return;
                }

                AnalyticsTracker.trackStart("EXAMINATION");
            }

            @Override
            public void done(CloudResult<HashMap<String, Object>> result, ParseException e) {

            }
        });
    }

    public void destroy() {

    }


}
