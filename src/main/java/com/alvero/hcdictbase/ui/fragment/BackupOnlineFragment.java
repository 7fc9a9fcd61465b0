/*
 * Shows the user's online backups, fetched through OnlineBackupManager into a BackupOnlineAdapter.
 * The inflated view, its widgets and the adapter are built once and reused when the view is
 * recreated. The first load starts from onActivityCreated with a progress bar and is guarded by
 * hasLoad. refreshBackground reloads without the bar and marks the list as loaded, so loadItem
 * will not start a second fetch.
 */
package com.alvero.hcdictbase.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.ui.fragment.BaseCompatFragment;
import com.alvero.hcdictbase.R2;
import com.alvero.hcdictbase.adapter.BackupOnlineAdapter;
import com.alvero.hcdictbase.backup.OnlineBackupManager;
import com.alvero.hcdictbase.model.OnlineBackupItem;
import com.alvero.hcdictbase.ui.UserDataBackupActivity;

import java.util.List;

public class BackupOnlineFragment extends BaseCompatFragment {

    private BackupOnlineAdapter onlineAdapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View emptyViewContainer;
    private View rootView;
    private Context context;
    /**
     * Shared by loadItem and refreshBackground; once true, loadItem returns at once.
     */
    private boolean hasLoad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and sets up the adapter, so the adapter and its data
        // outlive later view recreation.
        if(rootView == null){
            rootView = inflater.inflate(R2.layout.fragment_user_backup_online, null);
            progressBar = rootView.findViewById(R2.id.progressBar);
            recyclerView = rootView.findViewById(R2.id.recycleView);
            emptyViewContainer = rootView.findViewById(R2.id.emptyViewContainer);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            onlineAdapter = new BackupOnlineAdapter();
            recyclerView.setAdapter(onlineAdapter);
        }

        // A reused view may still sit in its previous container, and a View can't be added to a
        // second parent, so it is detached first.
        if(rootView.getParent() != null){
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadItem();
    }

    public void loadItem(){

        // Only the first call gets past here. The flag is set before the activity check, so a call
        // that returns at that check (no live host, or backups locked) still counts as loaded.
        if(hasLoad){
            return;
        }

        hasLoad = true;
        final UserDataBackupActivity activity = (UserDataBackupActivity)getActivity();

        if(activity == null || activity.isDestroyed() || activity.isBackupLocked()){
            return;
        }

        // The bar stays up until the callback delivers the list, and is hidden after the empty
        // view is updated.
        showProgress();
        OnlineBackupManager.getInstance().loadBackups(new OnlineBackupManager.Callback() {
            @Override
            public void onDone(List<OnlineBackupItem> backups) {
                onlineAdapter.setData(backups);
                updateEmptyView();
                hiddenProgress();
            }
        });

    }

    public void updateEmptyView(){
        // One or more items shows the list; zero items shows the empty placeholder instead.
        if(onlineAdapter != null && onlineAdapter.getItemCount() > 0){
            emptyViewContainer.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            emptyViewContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hiddenProgress(){
        progressBar.setVisibility(View.GONE);
    }

    public void refreshBackground(){
        // Set first so a later loadItem call does not fetch again; unlike loadItem, this path
        // checks neither the activity nor the backup lock and shows no progress bar.
        hasLoad = true;
        OnlineBackupManager.getInstance().loadBackups(new OnlineBackupManager.Callback() {
            @Override
            public void onDone(List<OnlineBackupItem> backups) {
                onlineAdapter.setData(backups);
                updateEmptyView();
            }
        });
    }

    @Override
    protected void loadTheme() {

    }


}
