/*
 * Loads the shared online list for its source type once the activity is created. It shows
 * OnlineSharedCenterActivity's progress while the adapter loads and hides it on either result.
 */
package com.alvero.mojidict.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvero.hcbase.account.UserManager;
import com.alvero.mojidict.entities.SearchResultItem;
import com.alvero.mojidict.ui.OnlineSharedCenterActivity;

import java.util.List;

public class OnlineSharedFragment extends AbsOnlineSharedFragment {

    /**
     * Set once a load has started, so later loadItems calls start no second request.
     */
    private boolean hasLoad = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadItems();
    }

    @Override
    public void loadItems() {
        // When not logged in, this returns before hasLoad is set, so a call after login can still
        // load.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        if (hasLoad) {
            return;
        }
        hasLoad = true;
        OnlineSharedCenterActivity.postShowProgress();
        if (adapter != null) {
            adapter.loadData(sourceType, "", this);
        }
    }

    @Override
    public void onSuccess(List<SearchResultItem> items) {
        OnlineSharedCenterActivity.postHideProgress();
    }

    @Override
    public void onFail() {
        OnlineSharedCenterActivity.postHideProgress();
    }

    /**
     * Puts the source type in the arguments, which AbsOnlineSharedFragment.onCreate requires.
     */
    public static OnlineSharedFragment newInstance(int sourceType) {
        OnlineSharedFragment fragment = new OnlineSharedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_SOURCE_TYPE, sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
