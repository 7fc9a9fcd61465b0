/*
 * Hosts the main examination fragment full-screen on the test page theme's background and passes
 * schedule events and config callbacks to it. On first creation onCreate adds a new fragment. On
 * recreation it takes the fragment the manager restored into the container, so later calls reach
 * the attached instance. A schedule event asking for the completion view reloads the first
 * schedule page, and the config listener's add-schedule callback starts a new schedule. The
 * listener is cleared in onDestroy.
 */
package com.alvero.mojidict.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.event.BaseEvent;
import com.alvero.hcbase.ui.BaseActivity;
import com.alvero.mojidict.config.ConfigManager;
import com.alvero.mojidict.event.ScheduleEvent;
import com.alvero.mojidict.theme.TestPageTheme;
import com.alvero.mojidict.ui.fragment.ExaminationFragment;
import com.alvero.mojidict.ui.fragment.MainExaminationFragment;

public class ExaminationActivity extends BaseActivity implements ConfigManager.ConfigListener {

    private ExaminationFragment examinationFragment;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowToolbar(false);
        setRootBackground(ConfigStore.getInstance().getTheme("test_page_theme", TestPageTheme.class).getBackground());
        examinationFragment = (ExaminationFragment) Fragment.instantiate(this, MainExaminationFragment.class.getName());
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the add go through even if the state was already saved.
            fragmentManager.beginTransaction().add(getContainerId(), examinationFragment).commitAllowingStateLoss();
        } else {
            // A recreated activity keeps the fragment that the manager restored.
            examinationFragment = (ExaminationFragment) fragmentManager.findFragmentById(getContainerId());
        }
        setPageKey("EXAMINATION");
        ConfigManager.getInstance().setListener(this);
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        super.onMessageEvent(baseEvent);
        // The base class sees every event first; only ScheduleEvent instances go further here.
        if (!(baseEvent instanceof ScheduleEvent)) {
            return;
        }
        if (baseEvent.isAction("show_complete_view", getPageId())) { //展示完成页面时重新加载计划
            // The null check covers a recreated screen whose container held no fragment.
            if (examinationFragment != null) examinationFragment.getScheduleHelper().loadScheduleFirstPage(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared manager so it stops calling back into a destroyed screen.
        ConfigManager.getInstance().setListener((ConfigManager.ConfigListener) null);
    }

    @Override
    public void onAddSchedule() {
        // A callback that arrives after destruction is dropped.
        if (isDestroyed()) return;
        if (examinationFragment != null) examinationFragment.addNewSchedule();
    }

    @Override
    public String getPageName() {
        return "ExaminationActivity";
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
