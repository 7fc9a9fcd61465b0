/*
 * Lists the device's local backups and lets the user create one or turn on edit mode.
 * onViewCreated builds the list with a BackupLocalAdapter, which receives both the context and
 * this fragment, loads it, then wires the bottom bar. A new backup goes through a confirmation
 * dialog, then a count check against LocalBackupManager, then an asynchronous createBackup whose
 * success and failure callbacks both reload the adapter. updateEmptyView swaps the list and the
 * empty placeholder by item count, and refreshBackground lets the host reload the list.
 */
package com.alvero.hcdictbase.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveno.mojidict.core.backup.BackupResult;
import com.zalveno.mojidict.core.files.BackupFiles;
import com.alvero.hcbase.common.NetworkErrorHandler;
import com.alvero.hcbase.ui.fragment.BaseCompatFragment;
import com.alvero.hcdictbase.R2;
import com.alvero.hcdictbase.adapter.BackupLocalAdapter;
import com.alvero.hcdictbase.backup.LocalBackupManager;

public class BackupLocalFragment extends BaseCompatFragment {

    /**
     * Created in onViewCreated; refreshBackground, the edit button and the backup callbacks all
     * use it, so none of them may run before the view exists.
     */
    private BackupLocalAdapter localAdapter;

    private RecyclerView recyclerView;
    private View emptyViewContainer;
    private Context context;
    private View newBackupView;
    private View editModeView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the layout manager, the adapter and the backup dialog, which each need a
        // Context.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R2.layout.fragment_user_backup_local, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R2.id.recycleView);
        emptyViewContainer = view.findViewById(R2.id.emptyViewContainer);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        localAdapter = new BackupLocalAdapter(context,this);
        recyclerView.setAdapter(localAdapter);
        localAdapter.reload();
        initBottomBar(view);
    }


    private void initBottomBar(View container){
        newBackupView = container.findViewById(R2.id.backup_new_backup);
        newBackupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackupDialog(context);
            }
        });
        editModeView = container.findViewById(R2.id.backup_edit);
        editModeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int listSize = localAdapter.getItemCount();
                // With zero items the tap does nothing, so edit mode is never toggled on an empty
                // list.
                if(listSize <= 0){
                    return;
                }
                localAdapter.toggleEditMode();
            }
        });
    }

    private void showBackupDialog(final Context context) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(R2.string.user_backup_page_local_new_backup_dialog_title);
        adb.setMessage(R2.string.user_backup_page_local_new_backup_dialog_summary);
        adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LocalBackupManager  manager = LocalBackupManager.getInstance();
                int count = manager.getBackupCount();
                // Caps local backups at four: with four already stored the toast is shown and
                // nothing is created, while with three a fourth backup is made.
                if (count >= 4) {
                    Toast.makeText(context, R2.string.user_backup_page_over_local_backup_count, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Runs asynchronously; both outcomes reload the list so it matches whatever the
                // manager now holds.
                manager.createBackup(context, new BackupFiles.BackupCallback() {
                    @Override
                    public void onSuccess(BackupResult result) {
                        localAdapter.reload();
                    }

                    @Override
                    public void onFail(boolean networkFailed) {
                        localAdapter.reload();
                        // The flag tells the shared error handler whether the failure came from
                        // the network.
                        NetworkErrorHandler.getInstance().handle(context, networkFailed);
                    }
                });
            }
        }).setNegativeButton(android.R.string.cancel,null).show();
    }

    public void updateEmptyView(){
       // One or more items shows the list and hides the placeholder; zero items does the reverse.
       if(localAdapter != null && localAdapter.getItemCount() > 0){
           emptyViewContainer.setVisibility(View.GONE);
           recyclerView.setVisibility(View.VISIBLE);
       }else{
           emptyViewContainer.setVisibility(View.VISIBLE);
           recyclerView.setVisibility(View.GONE);
       }
    }

    public void refreshBackground(){
        // Needs onViewCreated to have run, since localAdapter is created there.
        localAdapter.reload();
    }

    @Override
    protected void loadTheme() {

    }


}
