/*
 * Shows tabs of online shared folders in a ViewPager. Each page is a fragment built from a
 * parallel table of title ids and tab types, and the last page is a search page. Changing pages
 * hides the keyboard of the page being left and asks the new page to load its items. The progress
 * bar is driven from outside through EventBus show and hide events, received only while the screen
 * is started. Destroying the screen clears the shared-data manager and releases the exercise
 * manager.
 */
package com.alvero.mojidict.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.zalveno.mojidict.core.CoreManager;
import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.ui.fragment.AbsOnlineSharedFragment;
import com.alvero.mojidict.ui.fragment.OnlineSharedFragment;
import com.alvero.mojidict.ui.fragment.SearchOnlineSharedFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineSharedCenterActivity extends BaseCompatActivity {
    private static final int[] TITLE_IDS = {R.string.online_shared_center_recommend_folder, R.string.online_shared_center_share_new_folder,
            R.string.online_shared_center_update_new_folder, R.string.online_shared_center_official_folder, R.string.online_shared_center_search};

    /**
     * Matched to TITLE_IDS by index, so both arrays must keep the same length and order. The
     * search tab reuses type 2.
     */
    private static final int[] TAB_TYPES = {0, 1, 2, 3, 2};

    private Toolbar toolbar;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ProgressBar progressBar;
    private ContentPagerAdapter pagerAdapter;
    private List<AbsOnlineSharedFragment> fragments;
    private AbsOnlineSharedFragment currentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_shared_center);
        toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        progressBar = findViewById(R.id.progressBar);
        fragments = new ArrayList<>();

        for (int i = 0; i < TITLE_IDS.length; i++) {
            int title = TITLE_IDS[i];
            int tabType = TAB_TYPES[i];
            // A page is picked by its title id rather than its index. For example, index 4 has the
            // search title and so gets a SearchOnlineSharedFragment of type 2, while index 2 gets
            // an OnlineSharedFragment of the same type.
            if (title == R.string.online_shared_center_search) {
                fragments.add(SearchOnlineSharedFragment.newInstance(tabType));
            } else {
                fragments.add(OnlineSharedFragment.newInstance(tabType));
            }
        }

        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Starts as page 0, because the listener below is not called for the initial page. For the
        // same reason, loadItems is not called here for page 0 when the screen opens.
        currentFragment = fragments.get(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (currentFragment != null) {
                    currentFragment.hideKeyboard();
                }
                // Pager positions match list indexes, because the adapter serves fragments from
                // the same list.
                AbsOnlineSharedFragment fragment = fragments.get(i);
                fragment.loadItems();
                currentFragment = fragment;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Serves the prebuilt fragment instances in list order and reads each tab title from TITLE_IDS
     * at the same position.
     */
    private class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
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
            return getString(TITLE_IDS[position]);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Drops shared and exercise data once this screen is gone.
        CoreManager.getInstance().getSharedDataManager().clear();
        ExerciseManager.getInstance().release();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SharedProgressEvent event) {
        // Any action other than these two is ignored.
        if ("show_progress".equals(event.action)) {
            showProgress();
        } else if ("hidden_progress".equals(event.action)) {
            hideProgress();
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Has an effect only while an OnlineSharedCenterActivity is registered, between onStart and
     * onStop.
     */
    public static void postShowProgress() {
        EventBus.getDefault().post(new SharedProgressEvent("show_progress"));
    }

    public static void postHideProgress() {
        EventBus.getDefault().post(new SharedProgressEvent("hidden_progress"));
    }

    public static class SharedProgressEvent {
        public final String action;

        public SharedProgressEvent(String action) {
            this.action = action;
        }
    }

    @Override
    public String getPageName() {
        return "OnlineSharedCenterActivity";
    }
}
