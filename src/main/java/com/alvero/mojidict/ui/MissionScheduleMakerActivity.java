/*
 * Hosts the schedule-maker fragment and turns its callbacks into a loading bar and a result.
 * onCreate reuses a restored fragment found by its tag, or adds a new one built from the intent's
 * mission mode and database type, and registers itself as the listener. When the fragment reports
 * it has finished, the screen returns RESULT_OK and closes. Callers start it through one of two
 * helpers, so the result goes back to the calling fragment.
 */
package com.alvero.mojidict.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.ui.fragment.ScheduleMakerFragment;

public class MissionScheduleMakerActivity extends BaseCompatActivity implements ScheduleMakerFragment.OnScheduleMakerListener{
    private FragmentManager fragmentManager;
    private ProgressBar progressBar;
    private ScheduleMakerFragment scheduleMakerFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_schedule_maker);
        fragmentManager = getSupportFragmentManager();
        progressBar = findViewById(R.id.progressBar);
        int missionMode = getIntent().getIntExtra("mission_mode", 0);
        String userDbType = getIntent().getStringExtra("key_user_db_type");
        // A recreated activity keeps the maker that the manager restored, which reports here again.
        scheduleMakerFragment = (ScheduleMakerFragment) fragmentManager.findFragmentByTag("schedule_maker_fragment");
        if (scheduleMakerFragment == null) {
            scheduleMakerFragment = ScheduleMakerFragment.newFragment(missionMode,userDbType);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.rootView,scheduleMakerFragment, "schedule_maker_fragment");
            transaction.commit();
        }
        // The listener is set on both paths, because a restored fragment would otherwise report to
        // nothing.
        scheduleMakerFragment.setScheduleMakerListener(this);
    }

    @Override
    public void onStartMaker() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading bar, then finishes with RESULT_OK, so the caller's request code sees
     * success.
     */
    @Override
    public void onFinishMaker() {
        progressBar.setVisibility(View.GONE);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener so the fragment stops calling into this destroyed screen.
        if (scheduleMakerFragment != null){
            scheduleMakerFragment.setScheduleMakerListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void showLoadingView() {
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void hiddenLoadingView() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Takes a framework PreferenceFragment, so the result arrives in that fragment's
     * onActivityResult under requestCode.
     */
    public static void startFromPreference(Context context, PreferenceFragment fragment, int missionMode , String userDbType, int requestCode){
        Intent intent = new Intent();
        intent.putExtra("mission_mode", missionMode);
        intent.putExtra("key_user_db_type", userDbType);
        intent.setClass(context,MissionScheduleMakerActivity.class);
        fragment.startActivityForResult(intent,requestCode);
    }

    /**
     * Works like startFromPreference, but for an androidx Fragment.
     */
    public static void startFromFragment(Context context, Fragment fragment, int missionMode, String userDbType, int requestCode){
        Intent intent = new Intent();
        intent.putExtra("mission_mode", missionMode);
        intent.putExtra("key_user_db_type", userDbType);
        intent.setClass(context,MissionScheduleMakerActivity.class);
        fragment.startActivityForResult(intent,requestCode);
    }

    @Override
    public String getPageName() {
        return "MissionScheduleMakerActivity";
    }
}
