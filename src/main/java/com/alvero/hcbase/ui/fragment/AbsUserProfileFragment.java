/*
 * Subclasses implement load, which runs with forceRefresh false on every resume; subclasses set
 * and read userId.
 */
package com.alvero.hcbase.ui.fragment;

import android.app.Activity;

import java.io.File;

/**
 * A tab of a user's profile (userId; the signed-in user when none is given), loaded each time it
 * is shown.
 */
public abstract class AbsUserProfileFragment extends BaseCompatFragment {
    protected String userId;

    public abstract void load(boolean forceRefresh);

    /** Receives a cropped avatar picture; the tabs that show no avatar leave it. */
    public void onFinishCrop(String headCropSavePath, Activity activity, File image) {
    }

    @Override
    public void onResume() {
        super.onResume();
        load(false);
    }
}
