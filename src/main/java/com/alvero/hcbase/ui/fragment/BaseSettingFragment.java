/*
 * Inflates the subclass's preference xml, then checks every key in initPreferenceMap. A key that
 * is found but has the wrong Preference class throws IllegalStateException; a key that is missing
 * is passed over. The base map is empty, so nothing is checked unless a subclass adds entries.
 */
package com.alvero.hcbase.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.HashMap;

/**
 * Base of the settings pages: the subclass names its preferences xml, and the preferences it
 * looks up by key with their types.
 */
public abstract class BaseSettingFragment extends PreferenceFragmentCompat {

    protected abstract int getXmlID();

    /** Whether the page shows the app's other settings below its own. */
    protected abstract boolean isShowOther();

    /** The build time shown at the bottom, or null for none. */
    protected abstract String getBuildTime();

    protected HashMap<String, Class<? extends Preference>> initPreferenceMap() {
        return new HashMap<>();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(getXmlID(), rootKey);
        for (java.util.Map.Entry<String, Class<? extends Preference>> entry : initPreferenceMap().entrySet()) {
            Preference preference = findPreference(entry.getKey());
            // For example, mapping a key to SwitchPreferenceCompat while the xml declares a plain
            // Preference fails here, during onCreatePreferences.
            if (preference != null && !entry.getValue().isInstance(preference)) {
                throw new IllegalStateException("Preference " + entry.getKey() + " is no " + entry.getValue().getSimpleName());
            }
        }
    }

    public boolean isActivityDestroyed() {
        FragmentActivity activity = getActivity();
        // The same test as in BaseCompatFragment, for fragments that derive from this class
        // instead.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
