package com.alvero.mojidict.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.a0;
import androidx.lifecycle.d0;
import androidx.lifecycle.u;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.h.a.j.e0;
import c.h.a.x.m;

import com.drakeet.multitype.d_2;
import com.zalveno.mojidict.core.model.Article;
import com.zalveno.mojidict.core.model.Nanews;
import com.alvero.mojidict.R;
import com.alvero.mojidict.entities.AdBannerEntity;
import com.alvero.mojidict.entities.DiscoverShareEntity;
import com.alvero.mojidict.entities.DiscoverTitleEntity;
import com.alvero.mojidict.entities.EmptyEntity;
import com.alvero.mojidict.g.l;
import com.alvero.mojidict.g.n;
import com.alvero.mojidict.g.o;
import com.alvero.mojidict.g.p;
import com.alvero.mojidict.widget.MojiRefreshLoadLayout;

import kotlin.g_2;
import kotlin.q_2;
import kotlin.v.b.a;
import kotlin.v.c.f_2;
import kotlin.v.c.h_2;
import kotlin.v.c.i_2;

/**
 * discover页面
 */
public final class MainDiscoverFragment extends BaseMainFragment implements e0.b_2 {

    public static final Companion Companion = new Companion(null);
    /**
     * Column count of the grid. An Article takes 1 of these 2 spans, so two Articles share a row,
     * while every other item takes both spans and fills the row alone.
     */
    private static final int ROW = 2;

    private static final int DEFAULT_SPAN_SIZE = 2;
    private static final int ARTICLE_SPAN_SIZE = 1;

    private d_2 adapter = new d_2(null,0,null,7,null);
    private GridLayoutManager gridLayoutManager;
    private MojiRefreshLoadLayout recyclerViewFrameLayout;

    //ViewModel 懒加载
    private final g_2 viewModelDelegate = kotlin.h_2.a(new ViewModelInitializer());
    //下拉刷新回调
    private final a<q_2> refreshCallback;
    //下拉刷新完成观察
    private final u<Boolean> finishRefreshObserver;

    public MainDiscoverFragment(){
        this.refreshCallback = new RefreshCallback();
        // Only a true value ends the refresh animation; false is ignored.
        this.finishRefreshObserver = b -> {
            h_2.d(b, "finishRefresh");
            if (b) {
                h_2.c(this.recyclerViewFrameLayout);
                this.recyclerViewFrameLayout.d();
            }
        };
    }

    /**
     * 设置recycler上要添加的view
     */
    private void addLayoutToRecycler(){
        // Each item class shown in the list needs a binder registered here, before the adapter is
        // attached.
        adapter.m(DiscoverTitleEntity.class,new p());
        adapter.m(DiscoverShareEntity.class,new o());
        adapter.m(AdBannerEntity.class,new l());
        adapter.m(Article.class,new n());
        adapter.m(Nanews.class,new com.alvero.mojidict.g.u());
        adapter.m(EmptyEntity.class,new com.alvero.mojidict.g.q_2());
        RecyclerView recyclerView = recyclerViewFrameLayout==null?null:recyclerViewFrameLayout.getMojiRecyclerView();
        h_2.c(recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView adapterRecyclerView = recyclerViewFrameLayout==null?null:recyclerViewFrameLayout.getMojiRecyclerView();
        h_2.c(adapterRecyclerView);
        adapterRecyclerView.setAdapter(adapter);
    }

    /**
     * 获取ViewModel
     * @return ViewModel
     */
    private com.alvero.mojidict.t.i_2 getViewModel(){
        return (com.alvero.mojidict.t.i_2) viewModelDelegate.getValue();
    }

    /**
     * ViewModel 懒加载
     */
    private final class ViewModelInitializer extends i_2<com.alvero.mojidict.t.i_2> implements a<com.alvero.mojidict.t.i_2> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final com.alvero.mojidict.t.i_2 invoke() {
            // The ViewModel is scoped to this fragment and created on the first getViewModel call.
            a0 viewModel = new d0(MainDiscoverFragment.this).a(com.alvero.mojidict.t.i_2.class);
            h_2.d(viewModel, "ViewModelProvider(this@MainDiscoverFragment).get(MainDiscoverViewModel::class.java)");
            return (com.alvero.mojidict.t.i_2) viewModel;
        }
    }

    /**
     * 下拉刷新回调
     */
    private final class RefreshCallback extends i_2 implements a<q_2> {
        RefreshCallback() {
            super(0);
        }

        @Override
        public final q_2 invoke() {
            // Reloads the data, then registers finishRefreshObserver again on every pull. It is
            // the same field instance each time, tied to the view lifecycle.
            getViewModel().d(true);
            getViewModel().f().h(getViewLifecycleOwner(), finishRefreshObserver);
            return q_2.a;
        }
    }

    /**
     * 初始化MVVM
     * 设置初始状态
     * 监听数据变化
     */
    private void initObserver() {
        // First load, using the same call that the account callbacks use.
        com.alvero.mojidict.t.i_2.e(getViewModel(), false, 1, null);
        getViewModel().g().h(getViewLifecycleOwner(),(it)-> {
            // A null or empty result never replaces the adapter items, so the previously shown
            // list stays in the adapter.
            if (it == null || it.isEmpty()) {
                if (recyclerViewFrameLayout != null) {
                    recyclerViewFrameLayout.m();
                }
            } else {
                if (recyclerViewFrameLayout != null) {
                    recyclerViewFrameLayout.n();
                }
                // The whole list is replaced and fully redrawn, with no per-item diff.
                adapter.o(it);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 初始化View
     * @param view 基本View
     */
    private void initView(@NonNull View view) {
        recyclerViewFrameLayout = view.findViewById(R.id.mojiRecyclerViewContainer);
        if (recyclerViewFrameLayout != null){
            RecyclerView mojiRecyclerView = recyclerViewFrameLayout.getMojiRecyclerView();
            h_2.c(mojiRecyclerView);
            mojiRecyclerView.addItemDecoration(new HomeDiscoverItemDecoration());
            recyclerViewFrameLayout.setRefreshCallback(refreshCallback);
        }
        // Must be created before addLayoutToRecycler, which sets this manager on the RecyclerView.
        gridLayoutManager = new GridLayoutManager(getBaseCompatActivity(), ROW);
        gridLayoutManager.s(new HomeDiscoverSpanSizeLookup());
        addLayoutToRecycler();
    }

    @Override
    public void onAccountLogin() {
        // Account changes reload the data unless the activity is already destroyed.
        if (isActivityDestroyed()) return;
        com.alvero.mojidict.t.i_2.e(getViewModel(), false, 1, null);
    }

    @Override
    public void onAccountLogout() {
        if (isActivityDestroyed()) return;
        com.alvero.mojidict.t.i_2.e(getViewModel(), false, 1, null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_discover, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        e0.l().N(this);
    }

    @Override
    public void onRefreshAccountState() {
        if (isActivityDestroyed()) return;
        com.alvero.mojidict.t.i_2.e(getViewModel(), false, 1, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws every row on each resume, even if the data is unchanged.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initView(view);
        initObserver();
        e0.l().N(this);
    }

    private final class HomeDiscoverItemDecoration extends RecyclerView.o {

        @Override
        public void getItemOffsets(@NonNull Rect outRect,@NonNull View view,@NonNull RecyclerView parent,@NonNull RecyclerView.b0 state) {
            // Only item views with id ll_article get offsets. Article items get 16 on the left and
            // 8 on the right, Nanews items get 8 on the left and 16 on the right. Any other data
            // leaves outRect unchanged.
            if(view.getId() == R.id.ll_article){
                Object data = adapter.i().get(parent.getChildAdapterPosition(view));
                if(data instanceof Article){
                    outRect.left = m.a(view.getContext(),16.0f);
                    outRect.right = m.a(view.getContext(),8.0f);
                }else if(data instanceof Nanews){
                    outRect.left = m.a(view.getContext(),8.0f);
                    outRect.right = m.a(view.getContext(),16.0f);
                }
            }
        }
    }

    /**
     * Span rule: Article returns ARTICLE_SPAN_SIZE (1). Every other type, Nanews included, returns
     * DEFAULT_SPAN_SIZE (2). Keep these values at or below ROW.
     */
    private final class HomeDiscoverSpanSizeLookup extends GridLayoutManager.c_2 {

        @Override
        public int getSpanSize(int position) {
            Object o = adapter.i().get(position);
            if (o instanceof Article) {
                return ARTICLE_SPAN_SIZE;
            }
            return DEFAULT_SPAN_SIZE;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }
    }
}
