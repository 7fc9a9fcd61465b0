/*
 * Hosts one folder picker fragment with no toolbar and lets that fragment handle the back key
 * first. The fragment class name comes from the intent extra, or is the all-folders picker when
 * the extra is absent. The whole intent is also handed to the picker's factory.
 */
package com.alvero.mojidict.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.ui.fragment.AllFolderPickerFragment;
import com.alvero.mojidict.ui.fragment.BaseFolderPickerFragment;

/**
 * Shows a folder picker and hands back the folder chosen. The picker is the one named by the
 * extra "com.alvero.mojidict.PICKER_CLASS", the picker of all folders by default.
 */
public class FolderPickerActivity extends BaseCompatActivity {
    public static final String EXTRA_PICKER_CLASS = "com.alvero.mojidict.PICKER_CLASS";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowToolbar(false);
        // Only on first creation: after a restore the fragment manager re-adds the saved picker,
        // and adding again would stack a second one.
        if (savedInstanceState == null) {
            String picker = getIntent().getStringExtra(EXTRA_PICKER_CLASS);
            getSupportFragmentManager().beginTransaction()
                    .add(getContainerId(), BaseFolderPickerFragment.newInstance(this,
                            picker != null ? picker : AllFolderPickerFragment.class.getName(), getIntent()))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        BaseFolderPickerFragment picker = (BaseFolderPickerFragment) getSupportFragmentManager().findFragmentById(getContainerId());
        // A true result from showPrevious means the picker stepped back inside itself. The
        // activity closes only when the picker has nowhere to go back to, or no picker is present.
        if (picker == null || !picker.showPrevious()) {
            super.onBackPressed();
        }
    }
}
