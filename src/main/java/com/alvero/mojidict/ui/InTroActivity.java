/*
 * Runs a slide-based intro whose pages come from three parallel int arrays of resource ids passed
 * in the launching intent: titles, summaries and images. launch packs the arrays, and onCreate
 * turns each index into one slide. The screen closes itself when the arrays don't line up, or when
 * the user presses done. setContentView wraps every requested layout in this screen's own frame,
 * and each resume reports the screen name to analytics.
 */
package com.alvero.mojidict.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.model.SliderPage;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvero.mojidict.R;
import com.alvero.mojidict.ui.fragment.IntroFragment;

public class InTroActivity extends AppIntro {

    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(this);
        Intent intent = getIntent();
        int[] introTitleIds = intent.getIntArrayExtra("intro_title_ids");
        int[] introSummaryIds = intent.getIntArrayExtra("intro_summary_ids");
        int[] imageDrawables = intent.getIntArrayExtra("image_ids");
        // Every array must be present, non-empty and of equal length before any slide is built,
        // because index i is read from all three. For example, 3 titles, 3 summaries and 2 images
        // fail the check, and the screen finishes with no slides.
        if (introTitleIds != null && introTitleIds.length > 0 && introSummaryIds != null && introSummaryIds.length > 0 &&
                introSummaryIds.length == introTitleIds.length && imageDrawables != null && imageDrawables.length > 0
                && introTitleIds.length == imageDrawables.length) {
            for (int i = 0; i < introTitleIds.length; i++) {
                SliderPage page = new SliderPage();
                page.setTitle(getString(introTitleIds[i]));
                page.setDescription(getString(introSummaryIds[i]));
                page.setImageDrawable(imageDrawables[i]);
                addSlide(IntroFragment.newInstance(page));
            }
            showSkipButton(false);
            showStatusBar(false);

        } else {
            finish();
        }
    }


    /**
     * Whatever layout id is requested, activity_intro is set as the real content. The requested
     * layout is inflated with a null parent, so its XML root layout params are dropped. It is then
     * given a transparent background and added into rootView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_intro);
        FrameLayout rootView = findViewById(R.id.rootView);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(layoutResID, null);
        view.setBackgroundColor(Color.TRANSPARENT);
        rootView.addView(view);
    }


    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, getScreenName(), null);
    }

    /**
     * The three arrays must share one length and order, because slide i uses element i of each.
     */
    public static void launch(Context context, int[] imageIds, int[] introTitleIds, int[] introSummaryIds) {
        Intent intent = new Intent(context, InTroActivity.class);
        intent.putExtra("intro_title_ids", introTitleIds);
        intent.putExtra("intro_summary_ids", introSummaryIds);
        intent.putExtra("image_ids", imageIds);
        context.startActivity(intent);
    }


    /**
     * The screen closes after the library's own done handling runs.
     */
    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }

    public String getScreenName() {
        return "InTroActivity";
    }


}
