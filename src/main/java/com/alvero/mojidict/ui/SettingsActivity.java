/*
 * Shows the settings screen by placing a SettingFragment into the host activity's container, using
 * the framework fragment manager rather than the support one. The fragment is added only on first
 * creation. The toolbar title comes from a string resource.
 */
package com.alvero.mojidict.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvero.hcbase.ui.FragmentHostActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.ui.fragment.SettingFragment;

public class SettingsActivity extends FragmentHostActivity {
    private FragmentManager fragmentManager;
    private SettingFragment settingFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingFragment = new SettingFragment();
        fragmentManager = getFragmentManager();
        // A recreated activity keeps the fragment that the manager restored.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(getFragmentContainerId(),settingFragment,"SettingFragment");
            transaction.commit();
        }
    }

    /**
     * The host activity shows this string as the toolbar title.
     */
    @Override
    public String getToolbarTitle() {
        return getString(R.string.setting_title);
    }

    @Override
    public String getPageName() {
        return "SettingsActivity";
    }
}
