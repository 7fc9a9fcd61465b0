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

import c.h.a.l.f_2;

import com.alvero.hcbase.ui.s;
import com.alvero.mojidict.c.b1;
import com.alvero.mojidict.cloud.j;
import com.alvero.mojidict.cloud.r.c_2;
import com.alvero.mojidict.cloud.r.p;
import com.alvero.mojidict.entities.NetApiParams;
import com.alvero.mojidict.widget.MojiNewEmptyView;
import com.alvero.mojidict.widget.MojiRefreshLoadLayout;
import com.parse.ParseException;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

import kotlin.q_2;
import kotlin.v.b.a;
import kotlin.v.c.h_2;
import kotlin.v.c.i_2;

public final class NormalSharedCenterFragment extends AbsSharedCenterFragment {

    private MojiRefreshLoadLayout recyclerViewFrameLayout;
    private b1 adapter;
    private p process;

    /**
     * 初始化recyclerview
     * 包括设置样式，添加adapter,以及设置adapter监听等等
     * @param view
     */
    private void initRecyclerView(@NonNull View view) {
        SmartRefreshLayout smartRefreshLayout = recyclerViewFrameLayout.getSmartRefreshLayout();
        h_2.c(smartRefreshLayout);
        smartRefreshLayout.B(false);
        RecyclerView recyclerView = recyclerViewFrameLayout.getMojiRecyclerView();
        h_2.c(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerViewFrameLayout.n();
        MojiNewEmptyView emptyView = recyclerViewFrameLayout.getMojiEmptyView();
        h_2.c(emptyView);
        // Retry from the empty view runs as a non-first refresh, while loadTask passes true.
        emptyView.setRefreshCallBack(() -> refresh(false));
        recyclerViewFrameLayout.setRefreshCallback(new RefreshCallback());
        // Relies on process having been set in onAttach.
        adapter = new b1(getBaseCompatActivity(), getSharedType(), process);
        recyclerView = recyclerViewFrameLayout.getMojiRecyclerView();
        h_2.c(recyclerView);
        recyclerView.setAdapter(adapter);
        h_2.c(adapter);
        // The visible state follows the item count: more than 0 rows calls n(), and 0 rows calls
        // m(). Only full onChanged notifications trigger this check.
        adapter.registerAdapterDataObserver(
                new RecyclerView.j() {
                    @Override
                    public void onChanged() {
                        super.onChanged();
                        h_2.c(adapter);
                        if (adapter.n() > 0) {
                            h_2.c(recyclerViewFrameLayout);
                            recyclerViewFrameLayout.n();
                        } else {
                            h_2.c(recyclerViewFrameLayout);
                            recyclerViewFrameLayout.m();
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
        // Before onAttach there is no process, so refresh does nothing.
        if (process == null) return;
        h_2.c(process);
        process.i(first, new c_2.d_2() {
            @Override
            public void onStart() {
                h_2.c(recyclerViewFrameLayout);
                recyclerViewFrameLayout.a();
                final s activity = getBaseCompatActivity();
                if (activity != null) {
                    activity.O(false);
                }
            }

            @Override
            public void onCacheDBLoadDone(@NonNull f_2<HashMap<String, Object>> f, @Nullable ParseException e, boolean hasNetwork) {
                h_2.e(f, "f");
                h_2.c(recyclerViewFrameLayout);
                recyclerViewFrameLayout.d();
                final s activity = getBaseCompatActivity();
                if (activity != null) {
                    activity.v(false);
                }
                h_2.c(adapter);
                adapter.F();
            }

            @Override
            public boolean onLoadLocalData() {
                h_2.c(recyclerViewFrameLayout);
                SmartRefreshLayout smartRefreshLayout = recyclerViewFrameLayout.getSmartRefreshLayout();
                h_2.c(smartRefreshLayout);
                smartRefreshLayout.q();
                h_2.c(adapter);
                adapter.F();
                h_2.c(adapter);
                // Tells the caller whether the local data produced at least one row.
                return adapter.n() > 0;
            }

            @Override
            public void done(@NonNull f_2<HashMap<String, Object>> data, @Nullable ParseException e) {
                h_2.e(data, "data");
            }
        });
    }

    @Override
    public void loadTask() {
        refresh(true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        h_2.e(context, "context");
        super.onAttach(context);

        // Built in onAttach because onAttach runs before onCreateView and onViewCreated. That way
        // initRecyclerView can hand process to the adapter, and loadTask's refresh finds it
        // non-null. The request starts at 0 and is keyed by getSharedType().
        process = new p(
                NetApiParams.newInstance(
                        com.alvero.mojidict.cloud.b_2.R,
                        0,
                        String.valueOf(getSharedType()),
                        j.a(getSharedType())
                ),
                getSharedType()
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        h_2.d(context, "inflater.context");
        recyclerViewFrameLayout = new MojiRefreshLoadLayout(context);
        return recyclerViewFrameLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter exists only if onViewCreated ran, so it can still be null here.
        if (adapter != null) {
            h_2.c(adapter);
            adapter.i();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
    }

    private final class RefreshCallback extends i_2 implements a<q_2> {
        RefreshCallback() {
            super(0);
        }

        @Override
        public final q_2 invoke() {
            refresh(false);
            return q_2.a;
        }
    }
}
