/*
 * Shows the app name and version as centred text in the base screen's container.
 */
package com.alvero.hcbase.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.alvero.hcbase.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about_title);
        // setTitle ran after the base onCreate had titled the toolbar, so the toolbar is set up
        // again to show the new title.
        setupToolbar(findViewById(R.id.base_toolbar));
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package lookup fails, about_version is filled with an empty version.
            version = "";
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(getString(R.string.app_name) + "\n" + getString(R.string.about_version, version));
        setRootView(text, true);
    }
}
