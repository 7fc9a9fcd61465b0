/*
 * Sets up the app-wide services once, when the process starts, before any activity. It opens the
 * dictionary database, then the server client, the preference stores, local backups, and the cloud
 * and sync managers. After those it makes sure the root favourites folder exists with its
 * localised title, and finally hands the lazily made analytics tracker to AnalyticsTracker.
 */
package com.alvero.mojidict;

import android.app.Application;

import com.alvero.hcbase.manager.ProgressTracker;
import com.alvero.hcbase.settings.AppSettings;
import com.alvero.hcdictbase.backup.LocalBackupManager;
import com.alvero.mojidict.Database.DBHandler;
import com.alvero.mojidict.FilesManager.FolderManager;
import com.alvero.mojidict.analytics.AnalyticsTracker;
import com.alvero.mojidict.cloud.CloudStateManager;
import com.alvero.mojidict.cloud.FavStateManager;
import com.alvero.mojidict.exercise.TestFilterSettings;
import com.alvero.mojidict.fav.FavConfig;
import com.alvero.mojidict.gg.CloudGGManager;
import com.alvero.mojidict.gg.GGConfig;
import com.alvero.mojidict.prefs.FolderPickerPrefs;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.zalveno.base.recommend.prefs.RecommendPreferences;

/**
 * Starts what the app needs before any screen: the dictionary database, the connection to the
 * server, the stored preferences, the root favourites folder, and the managers that follow the main
 * page and the sign-in.
 */
public class MyApplication extends Application {
    /**
     * Null until getTracker is first called.
     */
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // The dictionary database opens first, before anything else in this method runs.
        DBHandler.getInstance().initialize(this);
        Parse.initialize(this);
        RecommendPreferences.init(this);
        AppSettings.init(this);
        ProgressTracker.init(this);
        FavConfig.init(this);
        FolderPickerPrefs.init(this);
        TestFilterSettings.init(this);
        GGConfig.init(this);
        LocalBackupManager.getInstance().init(this);
        // The returned instances are discarded, and these lines exist only to make the calls at
        // start-up.
        CloudStateManager.getInstance();
        FavStateManager.getInstance();
        CloudGGManager.getInstance();
        // The title comes from resources, so the root is named in the language active on first
        // start.
        FolderManager.getInstance().initRootFolder(getString(R.string.fav_root_title));
        AnalyticsTracker.init(getTracker());
    }

    /**
     * The analytics tracker of the screens, made on first use.
     */
    public synchronized Tracker getTracker() {
        // The method is synchronized, so calls from two threads at once cannot make two trackers.
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }
}
