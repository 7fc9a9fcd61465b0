/*
 * Main-page variant of the test screen. It turns on the custom title, colors it from the main page
 * theme on top of the base theming, and starts a cloud sync once the activity exists.
 */
package com.alvero.mojidict.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvero.hcbase.config.ConfigStore;
import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.CloudSync;
import com.alvero.mojidict.theme.MainPageTheme;

public class MainExaminationFragment extends ExaminationFragment {
    private TextView titleView;


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the customTitle view the base class makes visible. loadTheme reads it, so it
        // must be assigned first.
        titleView = view.findViewById(R.id.customTitle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts a sync, passing false, each time onActivityCreated runs.
        CloudSync.getInstance().sync(getActivity(), false);
    }

    @Override
    protected void loadTheme() {
        super.loadTheme();
        MainPageTheme skin = ConfigStore.getInstance().getTheme("main_page_theme", MainPageTheme.class);
        titleView.setTextColor(skin.getTitleColor());
    }


    @Override
    protected boolean isSupportCustomTitle() {
        return true;
    }


}
