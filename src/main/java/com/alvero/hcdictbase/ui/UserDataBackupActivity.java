/*
 * Hosts two backup pages in a ViewPager with a tab strip: online first, local second. Other code
 * asks a page to refresh through postLocalRefresh or postOnlineRefresh, which post a RefreshEvent
 * on the default EventBus. The activity receives these events only between onStart and onStop. It
 * forwards each one, on the main thread, to the matching fragment's refreshBackground. The
 * fragment list and the title list share index order, and the pager adapter reads both.
 */
package com.alvero.hcdictbase.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.alvero.hcbase.account.UserManager;
import com.alvero.hcbase.ui.BaseActivity;
import com.alvero.hcdictbase.R2;
import com.alvero.hcdictbase.ui.fragment.BackupLocalFragment;
import com.alvero.hcdictbase.ui.fragment.BackupOnlineFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserDataBackupActivity extends BaseActivity {
    private Toolbar toolbar;

    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;

    private BackupPagerAdapter pagerAdapter;
    private List<String> pageTitles;
    private List<Fragment> fragments;
    private BackupOnlineFragment onlineFragment;
    private BackupLocalFragment localFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_user_data_backup);
        toolbar = findViewById(R2.id.toolbar);
        initToolbar(toolbar);

        tabs = findViewById(R2.id.tabs);
        viewPager = findViewById(R2.id.viewPager);

        // Index 0 is the online page and index 1 the local page, which matches the order of
        // pageTitles below.
        fragments = new ArrayList<>();
        onlineFragment = new BackupOnlineFragment();
        fragments.add(onlineFragment);
        localFragment = new BackupLocalFragment();
        fragments.add(localFragment);
        // After a recreation the pager shows the fragments that the manager restored, so refresh
        // events go to those.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof BackupOnlineFragment) {
                onlineFragment = (BackupOnlineFragment) restored;
            } else if (restored instanceof BackupLocalFragment) {
                localFragment = (BackupLocalFragment) restored;
            }
        }
        pageTitles = new ArrayList<>();
        pageTitles.add(getString(R2.string.user_backup_page_online_backup_title));
        pageTitles.add(getString(R2.string.user_backup_page_local_backup_title));
        pagerAdapter = new BackupPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls paired. Events posted
        // while the activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent event) {
        // The constant is compared against event.type, so an unknown or null type is ignored
        // rather than throwing.
        if (UserDataBackupActivity.RefreshEvent.REFRESH_EVENT_TYPE_LOCAL.equals(event.type)) {
            localFragment.refreshBackground();
        } else if (UserDataBackupActivity.RefreshEvent.REFRESH_EVENT_TYPE_ONLINE.equals(event.type)) {
            onlineFragment.refreshBackground();
        }
    }

    /**
     * Static, so any code can request a refresh without holding the activity. If no activity is
     * registered, the event has no receiver.
     */
    public static void postLocalRefresh() {
        EventBus.getDefault().post(new UserDataBackupActivity.RefreshEvent(UserDataBackupActivity.RefreshEvent.REFRESH_EVENT_TYPE_LOCAL));
    }

    public static void postOnlineRefresh() {
        EventBus.getDefault().post(new UserDataBackupActivity.RefreshEvent(UserDataBackupActivity.RefreshEvent.REFRESH_EVENT_TYPE_ONLINE));
    }

    public static class RefreshEvent {
        public static final String REFRESH_EVENT_TYPE_LOCAL = "refresh_local_data";
        public static final String REFRESH_EVENT_TYPE_ONLINE = "refresh_online_data";
        /**
         * Holds one of the two constants above, and the receiver compares it by string value.
         */
        public final String type;

        public RefreshEvent(String type) {
            this.type = type;
        }
    }

    /**
     * Serves fragments by position from the shared list. The FragmentManager keeps the fragments
     * it created by tag, so after recreation it reuses those instead of calling getItem.
     */
    private class BackupPagerAdapter extends FragmentPagerAdapter {

        public BackupPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the list would throw, but getCount rules this out because both lists
            // hold two entries.
            return pageTitles.get(position);
        }
    }

    /** Online backups are kept for a signed-in account only. */
    public boolean isBackupLocked() {
        // True whenever no user is signed in.
        return !UserManager.getInstance().isLogin();
    }

    @Override
    public String getScreenName() {
        return "UserDataBackupActivity";
    }
}
