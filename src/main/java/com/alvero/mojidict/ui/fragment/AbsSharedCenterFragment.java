/*
 * Subclasses supply loadTask, which runs once the host activity is created, and read their folder
 * type through getSharedType, which returns 0 when no arguments were set.
 */
package com.alvero.mojidict.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvero.hcbase.ui.fragment.BaseCompatFragment;

/**
 * A page of shared folders of one type (argument "shared_type"), loaded when first shown.
 */
public abstract class AbsSharedCenterFragment extends BaseCompatFragment {
    public static final String ARG_SHARED_TYPE = "shared_type";

    public int getSharedType() {
        return getArguments() == null ? 0 : getArguments().getInt(ARG_SHARED_TYPE);
    }

    public abstract void loadTask();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs each time the host activity is created, including after a restore, so loading
        // happens again then.
        loadTask();
    }
}
