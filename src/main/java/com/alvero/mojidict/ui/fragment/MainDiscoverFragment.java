/*
 * Shows the discover feed as a two-column grid inside a pull-to-refresh layout, fed by a lazily
 * created MainDiscoverViewModel. onViewCreated first wires the view: item decoration, refresh
 * callback, grid with span lookup, binders and adapter. It then starts a load, observes the feed
 * list, and registers with UserManager so that login changes trigger reloads; onDestroy removes
 * that listener. Pull-to-refresh asks the ViewModel for a refreshing load and stops the spinner
 * when its finishRefresh value turns true. Article items take one column so two share a row, while
 * every other item type spans both columns.
 */
package com.alvero.mojidict.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.account.UserManager;
import com.alvero.hcbase.utils.DisplayUtils;
import com.drakeet.multitype.MultiTypeAdapter;
import com.zalveno.mojidict.core.model.Article;
import com.zalveno.mojidict.core.model.Nanews;
import com.alvero.mojidict.R;
import com.alvero.mojidict.entities.AdBannerEntity;
import com.alvero.mojidict.entities.DiscoverShareEntity;
import com.alvero.mojidict.entities.DiscoverTitleEntity;
import com.alvero.mojidict.entities.EmptyEntity;
import com.alvero.mojidict.g.AdBannerViewBinder;
import com.alvero.mojidict.g.ArticleViewBinder;
import com.alvero.mojidict.g.DiscoverShareViewBinder;
import com.alvero.mojidict.g.DiscoverTitleViewBinder;
import com.alvero.mojidict.g.EmptyViewBinder;
import com.alvero.mojidict.g.NewsViewBinder;
import com.alvero.mojidict.t.MainDiscoverViewModel;
import com.alvero.mojidict.widget.MojiRefreshLoadLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * discover页面
 */
public final class MainDiscoverFragment extends BaseMainFragment implements UserManager.StateListener {

    public static final Companion Companion = new Companion();
    /**
     * Span count of the grid; DEFAULT_SPAN_SIZE equals it, so an item with that size fills a whole
     * row.
     */
    private static final int ROW = 2;

    private static final int DEFAULT_SPAN_SIZE = 2;
    private static final int ARTICLE_SPAN_SIZE = 1;

    /**
     * One adapter serves the whole feed; the span lookup and item decoration read its item list by
     * position, so they see the same list the RecyclerView shows.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Created in initView and attached in addLayoutToRecycler, so it is null until the view
     * exists.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * Found in initView and stays null if the layout lacks the container, in which case
     * addLayoutToRecycler and the refresh observer throw through their checkNotNull calls.
     */
    private MojiRefreshLoadLayout recyclerViewFrameLayout;

    //ViewModel 懒加载
    private final Lazy<MainDiscoverViewModel> viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
    //下拉刷新回调
    private final Function0<Unit> refreshCallback;
    //下拉刷新完成观察
    private final Observer<Boolean> finishRefreshObserver;

    public MainDiscoverFragment(){
        this.refreshCallback = new RefreshCallback();
        // Throws if finishRefresh emits null; a false value leaves the spinner running, and only
        // true stops it.
        this.finishRefreshObserver = b -> {
            Intrinsics.checkNotNullExpressionValue(b, "finishRefresh");
            if (b) {
                Intrinsics.checkNotNull(this.recyclerViewFrameLayout);
                this.recyclerViewFrameLayout.finishRefreshing();
            }
        };
    }

    /**
     * 设置recycler上要添加的view
     */
    private void addLayoutToRecycler(){
        // Each binder handles one item class, so only items of these six classes can be shown.
        adapter.register(DiscoverTitleEntity.class,new DiscoverTitleViewBinder());
        adapter.register(DiscoverShareEntity.class,new DiscoverShareViewBinder());
        adapter.register(AdBannerEntity.class,new AdBannerViewBinder());
        adapter.register(Article.class,new ArticleViewBinder());
        adapter.register(Nanews.class,new NewsViewBinder());
        adapter.register(EmptyEntity.class,new EmptyViewBinder());
        // Requires initView to have found the container and built gridLayoutManager first;
        // otherwise checkNotNull throws here.
        RecyclerView recyclerView = recyclerViewFrameLayout==null?null:recyclerViewFrameLayout.getMojiRecyclerView();
        Intrinsics.checkNotNull(recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView adapterRecyclerView = recyclerViewFrameLayout==null?null:recyclerViewFrameLayout.getMojiRecyclerView();
        Intrinsics.checkNotNull(adapterRecyclerView);
        adapterRecyclerView.setAdapter(adapter);
    }

    /**
     * 获取ViewModel
     * @return ViewModel
     */
    private MainDiscoverViewModel getViewModel(){
        // The ViewModel is created on first access and the same instance is returned afterwards.
        return viewModelDelegate.getValue();
    }

    /**
     * ViewModel 懒加载
     */
    private final class ViewModelInitializer extends Lambda<MainDiscoverViewModel> implements Function0<MainDiscoverViewModel> {
        ViewModelInitializer() {
            super(0);
        }

        @Override
        public final MainDiscoverViewModel invoke() {
            // Uses the fragment itself as owner, so the ViewModel outlives view recreation for as
            // long as the fragment lives.
            MainDiscoverViewModel viewModel = new ViewModelProvider(MainDiscoverFragment.this).get(MainDiscoverViewModel.class);
            Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(this@MainDiscoverFragment).get(MainDiscoverViewModel::class.java)");
            return viewModel;
        }
    }

    /**
     * 下拉刷新回调
     */
    private final class RefreshCallback extends Lambda<Unit> implements Function0<Unit> {
        RefreshCallback() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            // Passes true to request a refreshing load, unlike the false used at start-up and on
            // login changes. The finishRefresh observer is then tied to the view lifecycle so it
            // stops the spinner once the ViewModel reports completion.
            getViewModel().loadFeed(true);
            getViewModel().getFinishRefresh().observe(getViewLifecycleOwner(), finishRefreshObserver);
            return Unit.INSTANCE;
        }
    }

    /**
     * 初始化MVVM
     * 设置初始状态
     * 监听数据变化
     */
    private void initObserver() {
        // The load starts before observing, and the observer uses the view lifecycle owner, so it
        // is removed when the view is destroyed.
        getViewModel().loadFeed(false);
        getViewModel().getFeedItems().observe(getViewLifecycleOwner(),(it)-> {
            // A null or empty list only shows the empty view and keeps the previous items in the
            // adapter; a non-empty list replaces all items and redraws the whole grid.
            if (it == null || it.isEmpty()) {
                if (recyclerViewFrameLayout != null) {
                    recyclerViewFrameLayout.showEmptyView();
                }
            } else {
                if (recyclerViewFrameLayout != null) {
                    recyclerViewFrameLayout.hideEmptyView();
                }
                adapter.setItems(it);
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
            Intrinsics.checkNotNull(mojiRecyclerView);
            // Decoration and refresh callback are attached only when the container exists.
            mojiRecyclerView.addItemDecoration(new HomeDiscoverItemDecoration());
            recyclerViewFrameLayout.setRefreshCallback(refreshCallback);
        }
        // The grid must exist before addLayoutToRecycler, which sets it on the RecyclerView.
        gridLayoutManager = new GridLayoutManager(getBaseCompatActivity(), ROW);
        gridLayoutManager.setSpanSizeLookup(new HomeDiscoverSpanSizeLookup());
        addLayoutToRecycler();
    }

    @Override
    public void onLogin() {
        // Login events may arrive after the activity is gone; the reload is skipped then.
        if (isActivityDestroyed()) return;
        getViewModel().loadFeed(false);
    }

    @Override
    public void onLogout() {
        if (isActivityDestroyed()) return;
        getViewModel().loadFeed(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_main_discover, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addStateListener call in onViewCreated so UserManager stops calling this
        // fragment.
        UserManager.getInstance().removeStateListener(this);
    }

    @Override
    public void onLoginStateChanged(boolean isLogin, UserManager.ChangeCallback callback) {
        if (isActivityDestroyed()) return;
        getViewModel().loadFeed(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every item on each resume so binders redraw with any state that changed while
        // paused.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initView(view);
        initObserver();
        // Registered last, after the view and observers exist, since the callbacks reload the feed
        // through the ViewModel.
        UserManager.getInstance().addStateListener(this);
    }

    private final class HomeDiscoverItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect,@NonNull View view,@NonNull RecyclerView parent,@NonNull RecyclerView.State state) {
            // Offsets apply only to item views with the ll_article id, and the data at that
            // adapter position picks the sides: an Article gets 16dp left and 8dp right, a Nanews
            // gets 8dp left and 16dp right, and anything else keeps zero offsets.
            if(view.getId() == R.id.ll_article){
                Object data = adapter.getItems().get(parent.getChildAdapterPosition(view));
                if(data instanceof Article){
                    outRect.left = (int) DisplayUtils.dp2px(view.getContext(), 16.0f);
                    outRect.right = (int) DisplayUtils.dp2px(view.getContext(), 8.0f);
                }else if(data instanceof Nanews){
                    outRect.left = (int) DisplayUtils.dp2px(view.getContext(), 8.0f);
                    outRect.right = (int) DisplayUtils.dp2px(view.getContext(), 16.0f);
                }
            }
        }
    }

    private final class HomeDiscoverSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // Reads the item at this position from the adapter's current list: an Article returns
            // 1 of the 2 spans, so two articles share a row, and every other type returns 2 and
            // fills the row. For items [title, article, article, news] the rows are title, then
            // article plus article, then news.
            Object o = adapter.getItems().get(position);
            if (o instanceof Article) {
                return ARTICLE_SPAN_SIZE;
            }
            return DEFAULT_SPAN_SIZE;
        }
    }

    /**
     * Has no members; the private constructor limits it to the single instance held in the
     * Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
