/*
 * Sends a screen view to the application's tracker on every resume, but only in subclasses that
 * override isTrackingEnabled to return true. The name sent is getPageName, the class's simple name
 * unless a subclass overrides it.
 */
package com.alvero.hcbase.ui;

import com.alvero.mojidict.MyApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * A base screen whose view is reported to the tracker when the subclass turns tracking on.
 */
public class BaseActivity extends BaseCompatActivity {

    public String getScreenName() {
        return getPageName();
    }

    protected boolean isTrackingEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isTrackingEnabled()) {
            // The cast requires the app's Application class to be MyApplication.
            Tracker tracker = ((MyApplication) getApplication()).getTracker();
            tracker.setScreenName(getScreenName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
