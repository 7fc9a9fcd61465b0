/*
 * Shows a multi-choice list of every favourites folder, ticking those in the given set. A tap
 * reports that one folder and closes the dialog, so each opening handles a single change. The flag
 * sent to the listener is the inverse of the tick state the tap produces, which means it is true
 * when the folder was ticked before the tap.
 */
package com.alvero.mojidict;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvero.mojidict.FilesManager.FilesDBHandler;
import com.alvero.mojidict.FilesManager.Folder;

import io.realm.RealmResults;

import java.util.List;

/**
 * Lists the favourites folders, ticking those that already hold the item; picking one reports it
 * with whether it was ticked.
 */
public class FolderPickerDialog extends DialogFragment {
    /**
     * Null is allowed and leaves every box unticked.
     */
    private List<Folder> checkedFolders;
    private FolderPickerListener listener;

    public interface FolderPickerListener {
        void onFolderChecked(Folder folder, boolean isChecked);
    }

    public static FolderPickerDialog newInstance(RealmResults<Folder> checkedFolders, FolderPickerListener listener) {
        FolderPickerDialog dialog = new FolderPickerDialog();
        dialog.checkedFolders = checkedFolders;
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // All folders are read afresh each time the dialog is built, and the tap handler uses the
        // same results so that "which" indexes them.
        final RealmResults<Folder> folders = FilesDBHandler.getInstance().getRealm().where(Folder.class).findAll();
        String[] titles = new String[folders.size()];
        boolean[] checked = new boolean[folders.size()];
        for (int i = 0; i < folders.size(); i++) {
            titles[i] = folders.get(i).getTitle();
            // This relies on the given results containing the same Realm objects, for example a
            // folder that holds the item is ticked.
            checked[i] = checkedFolders != null && checkedFolders.contains(folders.get(i));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.folder_picker_title)
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> {
                    // If the tap untick a box, isChecked is false, so true is sent, meaning the
                    // folder held the item before.
                    listener.onFolderChecked(folders.get(which), !isChecked);
                    dismiss();
                })
                .create();
    }
}
