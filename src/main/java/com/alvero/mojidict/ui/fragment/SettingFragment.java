/*
 * A platform (android.app) fragment that only provides an empty container with a generated id.
 * Once its view exists, it has the host's support fragment manager put AppSettingFragment into
 * that container. The host must therefore be a FragmentActivity, or the cast fails.
 */
package com.alvero.mojidict.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alvero.hcbase.ui.fragment.BaseNewSettingFragment;

/**
 * The app's settings page, added through the platform fragment manager: it shows the settings
 * list of the base library inside its own view.
 */
public class SettingFragment extends Fragment {

    /** The settings list of this app, with the account's rows. */
    public static class AppSettingFragment extends BaseNewSettingFragment {
        @Override
        protected String getBuildTime() {
            // Returns an empty build time.
            return "";
        }

        @Override
        protected boolean isShowOther() {
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // The generated id gives the container a unique id that the support transaction can
        // target.
        root.setId(View.generateViewId());
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses replace rather than add, so a repeated view creation swaps in a new settings list
        // instead of stacking a second one.
        super.onViewCreated(view, savedInstanceState);
        ((FragmentActivity) getActivity()).getSupportFragmentManager().beginTransaction()
                .replace(view.getId(), new AppSettingFragment(), "AppSettingFragment").commit();
    }
}
