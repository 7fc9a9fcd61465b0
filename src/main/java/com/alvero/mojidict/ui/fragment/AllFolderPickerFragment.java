/*
 * Folder picker over all of the user's folders: both panes use an AllFolderAdapter, built once and
 * returned again on later requests, and the first pane opens at the root folder of the user
 * database.
 */
package com.alvero.mojidict.ui.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.alvero.mojidict.adapter.AllFolderAdapter;
import com.alvero.mojidict.adapter.FolderPicker;

public class AllFolderPickerFragment extends BaseFolderPickerFragment {

    private AllFolderAdapter firstAdapter;
    private AllFolderAdapter secondAdapter;

    /**
     * Copies the launching intent's extras into the arguments, which the base onCreate reads for
     * the parent folder, target and picker mode.
     */
    public static AllFolderPickerFragment newInstance(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putAll(intent.getExtras());
        AllFolderPickerFragment fragment = new AllFolderPickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FolderPicker newFirstFolderPicker(RecyclerView recyclerView) {
        if (firstAdapter == null) {
            firstAdapter = new AllFolderAdapter(this);
        }
        return firstAdapter;
    }

    @Override
    protected FolderPicker newSecondFolderPicker(RecyclerView recyclerView) {
        if (secondAdapter == null) {
            secondAdapter = new AllFolderAdapter(this);
        }
        return secondAdapter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated has built firstAdapter through newFirstFolderPicker, so the
        // field is set by this point.
        firstAdapter.showFolder(FolderHelper.getRootFolder(DbManager.userDb30(true).realm), true);
    }
}
