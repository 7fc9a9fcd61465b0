/*
 * Titles the base toolbar from getToolbarTitle, which is empty unless a subclass overrides it.
 * getFragmentContainerId gives fragments the base container.
 */
package com.alvero.hcbase.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A screen that shows one fragment under a toolbar with the subclass's title.
 */
public class FragmentHostActivity extends BaseCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getToolbarTitle());
        // Needed again because the base onCreate titled the toolbar before setTitle ran here.
        setupToolbar(findViewById(com.alvero.hcbase.R.id.base_toolbar));
    }

    public int getFragmentContainerId() {
        return getContainerId();
    }

    public String getToolbarTitle() {
        return "";
    }
}
