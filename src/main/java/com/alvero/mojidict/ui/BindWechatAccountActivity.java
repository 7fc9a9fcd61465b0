/*
 * Shows the accounts bound to the current user in a pull-to-refresh list. Each resume and each
 * pull calls loadBindAccounts, which fetches the bound accounts from the account service and keeps
 * only the entries that parse as valid BindAccountItem objects. The result replaces the adapter's
 * items, even when it is an empty list after a failed request. The activity joins the data sync
 * listeners in onCreate and leaves them in onDestroy, and an account change closes the screen.
 */
package com.alvero.mojidict.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.sync.DataSyncManager;
import com.alvero.hcbase.ui.BaseActivity;
import com.alvero.hcbase.widget.MojiToolbar;
import com.alvero.mojidict.adapter.BindAccountAdapter;
import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.entities.BindAccountItem;
import com.alvero.mojidict.widget.MojiRefreshLoadLayout;
import com.parse.ParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BindWechatAccountActivity extends BaseActivity implements DataSyncManager.DataSyncListener {

    MojiRefreshLoadLayout refreshLayout;
    BindAccountAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list lives inside the refresh layout, so the layout must exist before
        // setupRecyclerView reads its recycler view.
        refreshLayout = new MojiRefreshLoadLayout(this);
        refreshLayout.setRefreshCallback(new Runnable() {
            @Override
            public void run() {
                loadBindAccounts();
            }
        });
        setRootView(refreshLayout, true);
        setupRecyclerView();
        setRootBackground(ConfigStore.getInstance().getDefaultBackground());
        // Paired with removeListener in onDestroy.
        DataSyncManager.getInstance().addListener((DataSyncManager.DataSyncListener) this);
    }

    private void setupRecyclerView() {
        refreshLayout.getMojiRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        adapter = new BindAccountAdapter(this);
        refreshLayout.getMojiRecyclerView().setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBindAccounts();
    }

    @Override
    protected void setupToolbar(MojiToolbar toolbar) {
        super.setupToolbar(toolbar);
    }

    private void loadBindAccounts() {
        // Both the refresh spinner and the loading overlay are shown; done clears both whatever
        // the outcome.
        refreshLayout.startRefreshing();
        CloudManager.getInstance().getAccountService().fetchBindAccounts(new CloudCallback<HashMap<String, Object>>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void done(CloudResult<HashMap<String, Object>> result, ParseException e) {
                // Starts empty, so a failed request shows an empty list instead of the previous
                // rows.
                List<BindAccountItem> accountItems = new ArrayList<>();
                if (!result.isSuccess()) {
                    //请求未成功
                } else {
                    try{
                        HashMap<String, Object> resultObject = result.data;
                        // The payload is read as a list of maps under "result"; a different shape
                        // throws into the catch below, which keeps only the items parsed before
                        // the failure.
                        List<HashMap> list = (List<HashMap>) resultObject.get("result");
                        if (list == null || list.isEmpty()) {
                            //无账号
                        } else {
                            for (HashMap accountMap : list) {
                                BindAccountItem item = new BindAccountItem();
                                item.loadFromMap(accountMap);
                                // Invalid entries are dropped one at a time, so one bad entry does
                                // not hide the others.
                                if (item.isValid()) {
                                    accountItems.add(item);
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                adapter.setItems(accountItems);
                hideLoading();
                refreshLayout.finishRefreshing();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataSyncManager.getInstance().removeListener(this);
    }

    @Override
    public String getPageName() {
        return "BindAccountActivity";
    }

    @Override
    public void onAccountChanged() {
        // An account change closes the screen unless it is already destroyed.
        if (isDestroyed()) return;
        finish();
    }

    @Override
    public void onLoad(boolean forceUpdate, DataSyncManager.DataLoadCallback callback) {

    }

    @Override
    public void onSyncFinished() {

    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}
