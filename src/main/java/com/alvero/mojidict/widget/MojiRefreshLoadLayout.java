/*
 * Wraps a smart refresh layout, a recycler view and an empty view that are inflated from one
 * layout, and exposes them through getters. Small helpers show or stop the refresh header, toggle
 * the empty view, and turn pull-to-refresh and load-more on or off.
 */
package com.alvero.mojidict.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alvero.mojidict.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zalveno.base.widget.MojiRecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A list with pull-to-refresh and an empty view: pulling calls the refresh callback, which loads
 * and then calls finishRefreshing.
 */
public class MojiRefreshLoadLayout extends FrameLayout {
    MojiRecyclerView mojiRecyclerView;
    SmartRefreshLayout refreshLayout;
    MojiNewEmptyView emptyView;

    public MojiRefreshLoadLayout(Context context) {
        this(context, null);
    }

    public MojiRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the inflated views to this frame before the binding object is built with it, so
        // inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.moji_refresh_load_layout, this, true);
        new MojiRefreshLoadLayout_ViewBinding(this, this);
    }

    public MojiRecyclerView getMojiRecyclerView() {
        return mojiRecyclerView;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return refreshLayout;
    }

    public MojiNewEmptyView getMojiEmptyView() {
        return emptyView;
    }

    public void setRefreshCallback(final Runnable callback) {
        // Each call replaces the refresh listener, so a pull runs only the last callback set.
        refreshLayout.setOnRefreshListener(callback::run);
    }

    public void setRefreshCallback(final Function0<Unit> callback) {
        // Lets a Kotlin lambda be passed; its Unit result is dropped.
        refreshLayout.setOnRefreshListener(callback::invoke);
    }

    /** Shows the refresh header without calling the refresh callback. */
    public void startRefreshing() {
        refreshLayout.autoRefreshAnimationOnly();
    }

    public void finishRefreshing() {
        // Ends the header started by a pull or by startRefreshing; the list itself is left as it
        // is.
        refreshLayout.finishRefresh();
    }

    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    public void setNoSupportRefreshAndLoadMore(boolean noSupport) {
        // The flag is inverted: passing true turns off both pull-to-refresh and load-more.
        refreshLayout.setEnableRefresh(!noSupport);
        refreshLayout.setEnableLoadMore(!noSupport);
    }

    public void setShowRefreshHeader(boolean show) {
        // Affects only pull-to-refresh; load-more keeps its setting.
        refreshLayout.setEnableRefresh(show);
    }
}
