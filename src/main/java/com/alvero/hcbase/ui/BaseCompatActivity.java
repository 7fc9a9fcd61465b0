/*
 * Inflates activity_base once and keeps its root, toolbar and container for helpers that put
 * content in the container, switch the toolbar and show a modal loading dialog. The event receiver
 * is registered from onCreate until onDestroy. onPostCreate then calls the applyTheme hook, after
 * the whole subclass onCreate has finished.
 */
package com.alvero.hcbase.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvero.hcbase.R;
import com.alvero.hcbase.event.BaseEvent;
import com.alvero.hcbase.widget.MojiToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the app's screens: a toolbar over a container for the page's content or fragment, a
 * loading dialog, and the events of this page (those carrying its page id) handed to
 * onMessageEvent while the screen exists.
 */
public class BaseCompatActivity extends AppCompatActivity {
    private LinearLayout rootLayout;
    private MojiToolbar mojiToolbar;
    private FrameLayout container;
    private AlertDialog loadingDialog;
    /**
     * Empty until setPageKey runs, so before then only events whose page id is also empty reach
     * the screen.
     */
    private String pageKey = "";
    private final PageEventReceiver eventReceiver = new PageEventReceiver(this);

    /** Receives the page events for the screen, which may register itself for other events. */
    public static class PageEventReceiver {
        private final BaseCompatActivity activity;

        PageEventReceiver(BaseCompatActivity activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(BaseEvent event) {
            // Reads the screen's key at delivery time, so a key set after registration still
            // applies.
            if (activity.getPageId().equals(event.getPageId())) {
                activity.onMessageEvent(event);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        rootLayout = findViewById(R.id.base_root);
        mojiToolbar = findViewById(R.id.base_toolbar);
        container = findViewById(R.id.base_container);
        // isToolbarEnabled decides visibility once here; setShowToolbar and setRootView can change
        // it later.
        mojiToolbar.setVisibility(isToolbarEnabled() ? View.VISIBLE : View.GONE);
        // Uses getTitle as it is at this moment, so subclasses that set their title afterwards
        // call setupToolbar again.
        setupToolbar(mojiToolbar);
        EventBus.getDefault().register(eventReceiver);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after every subclass onCreate has finished, so applyTheme can use the views they
        // built.
        applyTheme();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event reaches onMessageEvent while the dialog and the base
        // class are torn down.
        EventBus.getDefault().unregister(eventReceiver);
        hideLoading();
        super.onDestroy();
    }

    /**
     * For screens with their own androidx Toolbar instead of the MojiToolbar; the up arrow and the
     * navigation click both lead to onBackPressed.
     */
    protected void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(hasBackButton());
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    protected void setupToolbar(MojiToolbar toolbar) {
        toolbar.setToolbarTitle(String.valueOf(getTitle()));
        toolbar.showBackButton(hasBackButton(), v -> onBackPressed());
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean hasBackButton() {
        return true;
    }

    protected boolean isFeatureEnabled() {
        return true;
    }

    public void applyTheme() {
    }

    public void setShowToolbar(boolean show) {
        if (mojiToolbar != null) {
            mojiToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setRootBackground(Drawable background) {
        if (rootLayout != null) {
            rootLayout.setBackground(background);
        }
    }

    /** Shows the view as the page's content, with or without the toolbar over it. */
    public void setRootView(View view, boolean showToolbar) {
        // Clears whatever the container held, so only this view remains, stretched to fill it.
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setShowToolbar(showToolbar);
    }

    public int getContainerId() {
        return R.id.base_container;
    }

    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    /** The page key: events posted for it reach the screens of that page. */
    public String getPageId() {
        return pageKey;
    }

    public void onMessageEvent(BaseEvent event) {
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void showLoading() {
        // Built once and reused; the user cannot cancel it, so only hideLoading closes it.
        if (loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(this).setView(new ProgressBar(this)).setCancelable(false).create();
        }
        // Skipped once the screen is finishing, so a late call after finish opens no dialog.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when the dialog was never built or is already hidden, so onDestroy can call
        // it in any state.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
