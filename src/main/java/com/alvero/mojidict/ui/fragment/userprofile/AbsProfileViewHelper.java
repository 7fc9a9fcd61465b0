/*
 * Base for one profile list. It builds a refresh layout around a vertical RecyclerView, plugs in
 * the adapter a subclass supplies, and lets pull-to-refresh call the subclass's refresh. An
 * adapter observer keeps the empty view in step with the item count.
 */
package com.alvero.mojidict.ui.fragment.userprofile;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.entities.UserInfoItem;
import com.alvero.mojidict.widget.MojiRefreshLoadLayout;

/**
 * One list of a profile tab: pull to refresh, and an empty view with a picture and a text.
 */
public abstract class AbsProfileViewHelper<A extends RecyclerView.Adapter<?>> {
    protected Context context;
    protected A adapter;
    protected MojiRefreshLoadLayout recyclerViewFrameLayout;
    protected final UserInfoItem userInfoItem;

    public AbsProfileViewHelper(Context context, UserInfoItem userInfoItem) {
        this.context = context;
        this.userInfoItem = userInfoItem;
        // newAdapter runs inside this constructor, before any subclass field is assigned, so an
        // override must not read fields of its own class.
        adapter = newAdapter();
        recyclerViewFrameLayout = new MojiRefreshLoadLayout(context);
        recyclerViewFrameLayout.getMojiRecyclerView().setLayoutManager(new LinearLayoutManager(context));
        recyclerViewFrameLayout.getMojiRecyclerView().setAdapter(adapter);
        // A pull always passes true, so a refresh started by the user is always a forced one.
        recyclerViewFrameLayout.setRefreshCallback(() -> refresh(true));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Only a full data-set change reaches here; item-range notifications leave the empty
            // view as it was.
            @Override
            public void onChanged() {
                if (adapter.getItemCount() > 0) {
                    recyclerViewFrameLayout.hideEmptyView();
                } else {
                    recyclerViewFrameLayout.showEmptyView();
                }
            }
        });
    }

    protected abstract A newAdapter();

    public abstract void refresh(boolean forceRefresh);

    /** What the empty list shows. */
    public void showData(int imageRes, String text) {
        recyclerViewFrameLayout.getMojiEmptyView().setText(text);
        // The image goes in the top slot, so it sits above the text; the zeros leave the other
        // three sides without a drawable.
        recyclerViewFrameLayout.getMojiEmptyView().setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
    }

    public void setSupportRefresh(boolean support) {
        recyclerViewFrameLayout.setShowRefreshHeader(support);
    }

    public View getRecyclerViewFrameLayout() {
        return recyclerViewFrameLayout;
    }

    public void loadTask(boolean forceRefresh) {
        refresh(forceRefresh);
    }

    public void destroy() {
    }
}
