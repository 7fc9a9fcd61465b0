/*
 * Shows a dialog with one text field that either makes a new sub-folder in a parent folder or
 * edits an existing one. For an existing folder, it renames the folder and also the parent's item
 * that points to it, or moves that item one place up. The confirm, the move and the rename all
 * report the changed folder to the listener. The folders and listener are set only through
 * newInstance.
 */
package com.alvero.mojidict;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alvero.mojidict.FilesManager.FilesDBHandler;
import com.alvero.mojidict.FilesManager.Folder;
import com.alvero.mojidict.FilesManager.ItemInFolder;

import io.realm.Realm;

/**
 * Makes a sub-folder in a folder, or renames one of its sub-folders or moves it one place up.
 */
public class FolderEditorDialog extends DialogFragment {
    /**
     * Null means the dialog makes a new folder, and that choice picks both the title and the
     * buttons.
     */
    private Folder folderToEdit;
    private Folder parent;
    private OnFolderChangedListener listener;

    public interface OnFolderChangedListener {
        void onFolderChanged(Folder f);
    }

    /** A null folder to edit makes a new sub-folder of the parent. */
    public static FolderEditorDialog newInstance(Folder folderToEdit, Folder parent, OnFolderChangedListener listener) {
        FolderEditorDialog dialog = new FolderEditorDialog();
        dialog.folderToEdit = folderToEdit;
        dialog.parent = parent;
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Returns the position in the parent's items of the item pointing to the edited folder, or -1
     * when none does. It compares target ids built the same way that item stores them, for example
     * the first item whose target id equals composeTargetID(Folder.class, id).
     */
    private int pointerIndex() {
        String targetID = ItemInFolder.composeTargetID(Folder.class, folderToEdit.getFolderID());
        for (int i = 0; i < parent.getItems().size(); i++) {
            if (targetID.equals(parent.getItems().get(i).getTargetID())) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_folder_editor, null);
        final EditText input = view.findViewById(R.id.folder_editor_input);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(folderToEdit == null ? R.string.folder_editor_fragment_title_new : R.string.folder_editor_fragment_title_edit)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    // Surrounding spaces are trimmed, so a title of only spaces counts as empty
                    // and is refused.
                    String title = input.getText().toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        Toast.makeText(getActivity(), R.string.folder_edit_result_is_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (folderToEdit == null) {
                        // The new folder gets a fresh random id, and the reported folder is the
                        // one the parent's first item points to.
                        parent.addItem(Folder.class, Folder.generateRandomID(), title, "");
                        listener.onFolderChanged(Folder.find(parent.getItems().get(0).getOrgID()));
                    } else {
                        Realm realm = FilesDBHandler.getInstance().getRealm();
                        // The folder's title and the parent's pointer title change in one
                        // transaction, so both change or neither does.
                        realm.beginTransaction();
                        folderToEdit.setTitle(title);
                        int index = pointerIndex();
                        // If no item in the parent points to the folder, only the folder itself is
                        // renamed.
                        if (index >= 0) {
                            parent.getItems().get(index).setTitle(title);
                        }
                        realm.commitTransaction();
                        listener.onFolderChanged(folderToEdit);
                    }
                });
        // Move up is offered only when editing, since a folder being made has no place in the
        // parent yet.
        if (folderToEdit != null) {
            input.setText(folderToEdit.getTitle());
            builder.setNeutralButton(R.string.folder_editor_move_up, (dialog, which) -> {
                int index = pointerIndex();
                parent.moveItem(index, index - 1);
                listener.onFolderChanged(folderToEdit);
            });
        }
        return builder.create();
    }
}
