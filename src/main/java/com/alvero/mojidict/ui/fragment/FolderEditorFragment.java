/*
 * Shows a dialog that either creates a folder under parentFolder or renames folder2edit, depending
 * on whether folder2edit is null. On confirm it checks edit permission, trims the typed title and
 * rejects an empty one. A new folder goes to the cloud through FolderCloudApi. A rename is first
 * written to the local Realm and then sent through CloudManager. Both paths tell the optional
 * listener when the request starts and report a boolean outcome through sendResult.
 */
package com.alvero.mojidict.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.util.RealmUtils;
import com.zalveno.mojidict.core.model.Folder2;
import com.alvero.hcbase.theme.ThemeUtils;
import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.CloudCallback;
import com.alvero.mojidict.cloud.CloudManager;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.CloudTypes;
import com.alvero.mojidict.cloud.api.CloudApi;
import com.alvero.mojidict.cloud.api.FolderCloudApi;
import com.alvero.mojidict.config.ShareFolderChecker;
import com.alvero.mojidict.entities.NetApiParams;
import com.parse.ParseException;

import io.realm.Realm;

import java.util.HashMap;

/**
 * 新建或重命名收藏夹的对话框
 */
public class FolderEditorFragment extends DialogFragment {

    public static final String FOLDER_EDITOR = "FolderEditor";

    /**
     * Callback for the hosting screen: onFolderEditorStart when a cloud request begins, and
     * onFolderEditorComplete with its outcome.
     */
    public interface OnFolderEditorCompleteListener {
        void onFolderEditorComplete(boolean result);
        void onFolderEditorStart();
    }

    /**
     * Set through newInstance, which also keeps the folders' ids in the fragment's arguments so
     * that a recreated dialog reads them back. A null folder2edit means create; otherwise the
     * dialog renames.
     */
    private Folder2 folder2edit;
    private Folder2 parentFolder;
    /**
     * Set only by newInstance and may be null, so every call through it is guarded.
     */
    private OnFolderEditorCompleteListener complete;
    /**
     * Assigned after the dialog is built; the confirm handler reads it only when clicked.
     */
    private EditText editText;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only a recreated fragment has saved state. It reloads both folders from the account's
        // Realm using the ids stored in the arguments, while a fresh instance keeps the objects
        // passed to newInstance.
        if (savedInstanceState != null && getArguments() != null) {
            Realm realm = CoreManager.getInstance().getAccount().getRealm(Folder2.class);
            folder2edit = FolderHelper.getFolder(realm, getArguments().getString("folder_id"));
            parentFolder = FolderHelper.getFolder(realm, getArguments().getString("parent_folder_id"));
        }
        // Inflates with a themed context and no parent, since the AlertDialog hosts the view.
        LayoutInflater inflater = LayoutInflater.from(ThemeUtils.themedContext(getActivity()));
        View view = inflater.inflate(R.layout.fragment_folder_editor, null);

        AlertDialog dialog = ThemeUtils.createAlertDialog(getContext())
                .setView(view)
                .setTitle(folder2edit == null ? R.string.folder_editor_fragment_title_new:
                        R.string.folder_editor_fragment_title_edit)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The permission check takes folder2edit in both modes; on refusal a toast
                        // is shown and nothing is saved. As with any AlertDialog button, the
                        // dialog closes after this handler returns, including on these early
                        // returns.
                        if (!ShareFolderChecker.canEdit(folder2edit)) {
                            Toast.makeText(view.getContext(), R.string.fav_page_add_to_share_folder_toast, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Trimming makes a title of only spaces count as empty, so "  " is
                        // rejected with a toast.
                        final String newTitle = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(newTitle)) {
                            Toast.makeText(getActivity(), getString(R.string.folder_edit_result_is_empty), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (folder2edit == null) {
                            Folder2 nFolder = new Folder2();
                            nFolder.setTitle(newTitle);
                            nFolder.setBrief("");
                            // In create mode parentFolder must be set, because its id is read for
                            // the request parameters, the API and createFolder.
                            new FolderCloudApi(
                                    NetApiParams.newInstance(CloudTypes.FOLDER, 1000, parentFolder.getFolderID()),
                                    parentFolder.getFolderID(), true)
                                    .createFolder(nFolder, parentFolder.getFolderID(), new CloudApi.Callback<HashMap<String, Object>>() {
                                        @Override
                                        public boolean onLoadLocalData() {
                                            return false;
                                        }

                                        @Override
                                        public void onCacheDBLoadDone(boolean hasMore) {
                                            sendResult(hasMore);
                                        }

                                        @Override
                                        public void done(CloudResult<HashMap<String, Object>> result, ParseException e) {

                                        }

                                        @Override
                                        public void onStart() {
                                            if (complete != null) {
                                                complete.onFolderEditorStart();
                                            }
                                        }
                                    });
                        } else {
                            // The title is written to the local Realm inside a transaction, as
                            // Realm requires for changes to managed objects. This happens before
                            // the cloud call starts.
                            RealmUtils.executeTransaction(CoreManager.getInstance().getAccount(), Folder2.class, new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    folder2edit.setTitle(newTitle);
                                }
                            });
                            CloudManager.getInstance().updateFolder(folder2edit, new CloudCallback<Boolean>() {
                                @Override
                                public void done(CloudResult<Boolean> result, ParseException e) {
                                    // A null data value is reported as false; otherwise the
                                    // Boolean is unboxed as the outcome. The exception argument is
                                    // not consulted.
                                    if (result.data != null) sendResult((boolean)result.data);
                                    else sendResult(false);
                                }

                                @Override
                                public void onStart() {
                                    if (complete != null) {
                                        complete.onFolderEditorStart();
                                    }
                                }
                            });
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // Prefilled with the current title only when renaming; creation starts empty.
        editText = (EditText) view.findViewById(R.id.folder_editor_input);
        if (folder2edit != null) {
            editText.setText(folder2edit.getTitle());
        }
        return dialog;
    }

    /**
     * Does nothing when no listener was supplied.
     */
    private void sendResult(boolean result) {
        if (complete != null) {
            complete.onFolderEditorComplete(result);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to be visible when the dialog window appears, so typing can
        // start immediately.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Keeps the objects in fields for immediate use and their ids in the arguments for recreation.
     * A null folder or parent is stored as a null id.
     */
    public static FolderEditorFragment newInstance(Folder2 f2e, Folder2 parent, OnFolderEditorCompleteListener listener) {
        FolderEditorFragment fragment = new FolderEditorFragment();
        fragment.folder2edit = f2e;
        fragment.parentFolder = parent;
        fragment.complete = listener;
        Bundle args = new Bundle();
        args.putString("folder_id", f2e == null ? null : f2e.getFolderID());
        args.putString("parent_folder_id", parent == null ? null : parent.getFolderID());
        fragment.setArguments(args);
        return fragment;
    }
}
