package com.alvero.hcbase.ui;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvero.mojidict.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Base of the app's screens: a toolbar with a back button, and the screen view reported to the
 * tracker when the subclass turns tracking on.
 */
public class BaseActivity extends AppCompatActivity {

    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    protected boolean isTrackingEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTrackingEnabled()) {
            Tracker tracker = ((MyApplication) getApplication()).getTracker();
            tracker.setScreenName(getScreenName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
