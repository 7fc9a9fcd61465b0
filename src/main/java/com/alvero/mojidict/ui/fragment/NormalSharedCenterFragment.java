/*
 * Lists shared folders of the type returned by getSharedType in a vertical list with
 * pull-to-refresh and no load-more. onAttach builds the SharedFolderProcess that fetches them, and
 * onCreateView builds the refresh layout in code. onViewCreated hands the same process to the
 * adapter and wires the empty-view retry, the refresh callback and an empty-state observer.
 * refresh runs process.load, whose callbacks drive the spinner, the activity loading indicator and
 * adapter.refreshData. loadTask loads with first set to true, while pull-to-refresh and the
 * empty-view retry pass false; onDestroy releases the adapter.
 */
package com.alvero.mojidict.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.adapter.SharedFolderAdapter;
import com.alvero.mojidict.cloud.CloudFunctions;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.process.SharedFolderProcess;
import com.alvero.mojidict.entities.NetApiParams;
import com.alvero.mojidict.state.CloudKey;
import com.alvero.mojidict.widget.MojiNewEmptyView;
import com.alvero.mojidict.widget.MojiRefreshLoadLayout;
import com.parse.ParseException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NormalSharedCenterFragment extends AbsSharedCenterFragment {

    /**
     * Created in onCreateView and returned as the fragment's root view.
     */
    private MojiRefreshLoadLayout recyclerViewFrameLayout;
    private SharedFolderAdapter adapter;
    /**
     * Built in onAttach, before any view exists, so it is ready when initRecyclerView hands it to
     * the adapter.
     */
    private SharedFolderProcess process;

    /**
     * 初始化recyclerview
     * 包括设置样式，添加adapter,以及设置adapter监听等等
     * @param view
     */
    private void initRecyclerView(@NonNull View view) {
        SmartRefreshLayout smartRefreshLayout = recyclerViewFrameLayout.getSmartRefreshLayout();
        Intrinsics.checkNotNull(smartRefreshLayout);
        // Load-more is off; the list is filled by refresh only.
        smartRefreshLayout.setEnableLoadMore(false);
        RecyclerView recyclerView = recyclerViewFrameLayout.getMojiRecyclerView();
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Starts hidden; the data observer below shows it only after a data-set change leaves the
        // adapter with no items.
        recyclerViewFrameLayout.hideEmptyView();
        MojiNewEmptyView emptyView = recyclerViewFrameLayout.getMojiEmptyView();
        Intrinsics.checkNotNull(emptyView);
        // The empty view's retry and pull-to-refresh both call refresh(false).
        emptyView.setRefreshCallBack(() -> refresh(false));
        recyclerViewFrameLayout.setRefreshCallback(new RefreshCallback());
        // The adapter receives the same process that refresh uses to load.
        adapter = new SharedFolderAdapter(getBaseCompatActivity(), getSharedType(), process);
        recyclerView = recyclerViewFrameLayout.getMojiRecyclerView();
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setAdapter(adapter);
        Intrinsics.checkNotNull(adapter);
        adapter.registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        Intrinsics.checkNotNull(adapter);
                        // Runs on each full data-set change: a getDataCount above zero hides the
                        // empty view, and zero shows it.
                        if (adapter.getDataCount() > 0) {
                            Intrinsics.checkNotNull(recyclerViewFrameLayout);
                            recyclerViewFrameLayout.hideEmptyView();
                        } else {
                            Intrinsics.checkNotNull(recyclerViewFrameLayout);
                            recyclerViewFrameLayout.showEmptyView();
                        }
                    }
                }
        );
    }

    /**
     * 刷新方法
     * 如果无进程则返回
     * 经过进程刷新
     * @param first
     */
    public void refresh(boolean first) {
        // Does nothing until onAttach has built the process.
        if (process == null) return;
        Intrinsics.checkNotNull(process);
        process.load(first, new SharedFolderProcess.Callback() {
            @Override
            public void onStart() {
                Intrinsics.checkNotNull(recyclerViewFrameLayout);
                // Starts the pull-to-refresh spinner and, when the fragment still has an activity,
                // its loading indicator; onCacheDBLoadDone stops both.
                recyclerViewFrameLayout.startRefreshing();
                final BaseCompatActivity activity = getBaseCompatActivity();
                if (activity != null) {
                    activity.showLoading();
                }
            }

            @Override
            public void onCacheDBLoadDone(@NonNull CloudResult<HashMap<String, Object>> f, @Nullable ParseException e, boolean hasNetwork) {
                Intrinsics.checkNotNullParameter(f, "f");
                Intrinsics.checkNotNull(recyclerViewFrameLayout);
                // Stops both indicators and refreshes the adapter whatever the error e and the
                // hasNetwork flag are.
                recyclerViewFrameLayout.finishRefreshing();
                final BaseCompatActivity activity = getBaseCompatActivity();
                if (activity != null) {
                    activity.hideLoading();
                }
                Intrinsics.checkNotNull(adapter);
                adapter.refreshData();
            }

            @Override
            public boolean onLoadLocalData() {
                Intrinsics.checkNotNull(recyclerViewFrameLayout);
                SmartRefreshLayout smartRefreshLayout = recyclerViewFrameLayout.getSmartRefreshLayout();
                Intrinsics.checkNotNull(smartRefreshLayout);
                // Stops the spinner on the inner SmartRefreshLayout, then reloads adapter data and
                // returns whether the adapter now holds any items.
                smartRefreshLayout.finishRefresh();
                Intrinsics.checkNotNull(adapter);
                adapter.refreshData();
                Intrinsics.checkNotNull(adapter);
                return adapter.getDataCount() > 0;
            }

            @Override
            public void done(@NonNull CloudResult<HashMap<String, Object>> data, @Nullable ParseException e) {
                // Only checks that data is non-null; list updates come from the other callbacks.
                Intrinsics.checkNotNullParameter(data, "data");
            }
        });
    }

    @Override
    public void loadTask() {
        // The initial load passes first as true, unlike the manual refresh paths.
        refresh(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);

        // The request names the FETCH_SHARED_FOLDERS function, the shared type as a string and the
        // cache key CloudKey builds for that type; the same type is also passed to the process
        // itself.
        process = new SharedFolderProcess(
                NetApiParams.newInstance(
                        CloudFunctions.FETCH_SHARED_FOLDERS,
                        0,
                        String.valueOf(getSharedType()),
                        CloudKey.sharedFolders(getSharedType())
                ),
                getSharedType()
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "inflater.context");
        // Built in code instead of inflated, and stored before being returned so initRecyclerView
        // can configure it.
        recyclerViewFrameLayout = new MojiRefreshLoadLayout(context);
        return recyclerViewFrameLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only once the view was created, hence the null check before release.
        if (adapter != null) {
            Intrinsics.checkNotNull(adapter);
            adapter.release();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
    }

    private final class RefreshCallback extends Lambda<Unit> implements Function0<Unit> {
        RefreshCallback() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            // Pull-to-refresh reloads with first as false.
            refresh(false);
            return Unit.INSTANCE;
        }
    }
}
