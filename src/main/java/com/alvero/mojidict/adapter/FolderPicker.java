/*
 * Is the shared base of the folder picker lists. Subclasses fill the rows through show, from the
 * local database or the server. A row is highlighted if it was chosen in this session or already
 * holds the picker's item. Tapping a row asks the fragment to open that folder, and its button
 * asks the fragment to finish with it. The fetched cache items and the cache list stay until the
 * fragment saves them, and release does not clear them.
 */
package com.alvero.mojidict.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.cache.FolderPickerCacheItem;
import com.alvero.mojidict.cloud.cache.FolderPickerCacheList;
import com.alvero.mojidict.ui.fragment.BaseFolderPickerFragment;
import com.alvero.mojidict.utils.FolderIconHelper;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;
import com.zalveno.mojidict.core.model.ItemInFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of folders in a folder picker: tapping a folder opens it, its button chooses it. Folders
 * that already hold the picker's item are marked.
 */
public abstract class FolderPicker extends RecyclerView.Adapter<FolderPicker.Holder> {
    protected final BaseFolderPickerFragment fragment;
    protected final List<Folder2> folders = new ArrayList<>();
    /**
     * These are ids known from the server to hold the item. They are checked before the database
     * query.
     */
    protected final Set<String> favFolderIds = new HashSet<>();
    /**
     * Fetched folders are kept here by folder id until FolderPickerAdapter moves them into the
     * cache list.
     */
    protected final HashMap<String, FolderPickerCacheItem> cacheItems = new HashMap<>();
    protected FolderPickerCacheList cacheList;
    /**
     * Chosen folders are keyed by id, so choosing the same folder twice keeps one entry.
     */
    private final HashMap<String, Folder2> selectedFolders = new HashMap<>();

    protected FolderPicker(BaseFolderPickerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This replaces the whole list, so folders shown before are dropped.
     */
    protected void show(List<Folder2> folders) {
        this.folders.clear();
        this.folders.addAll(folders);
        notifyDataSetChanged();
    }

    /** Shows the folders inside the folder. */
    public void loadFolder(Folder2 folder) {
        show(FolderHelper.getChildren(DbManager.userDb30(true).realm, folder.getFolderID()));
    }

    /**
     * The check passes if the id is in the server set. Otherwise it counts the local items in that
     * folder whose target id matches the fragment's item for that folder.
     */
    public boolean isFavorited(String folderId) {
        return favFolderIds.contains(folderId) || DbManager.userDb30(true).realm.where(ItemInFolder.class)
                .equalTo("parentFolderId", folderId)
                .equalTo("targetId", fragment.getFavItem(folderId).targetId)
                .count() > 0;
    }

    public int getFolderCount() {
        return folders.size();
    }

    public void setSelectedFolder(Folder2 folder) {
        selectedFolders.put(folder.getFolderID(), folder);
        notifyDataSetChanged();
    }

    public HashMap<String, Folder2> getSelectedFolders() {
        return selectedFolders;
    }

    /** Empties the list; the caches stay to be saved. */
    public void release() {
        // The fetched cache items and the cache list are left untouched here.
        folders.clear();
        selectedFolders.clear();
    }

    public HashMap<String, FolderPickerCacheItem> getCacheItems() {
        return cacheItems;
    }

    public FolderPickerCacheList getCacheList() {
        return cacheList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Folder2 folder = folders.get(position);
        // The root folder gets its own icon.
        boolean root = FolderHelper.ROOT_FOLDER_ID.equals(folder.getFolderID());
        holder.icon.setImageResource(FolderIconHelper.getIconRes(folder, root));
        holder.title.setText(folder.getTitle());
        holder.itemView.setSelected(selectedFolders.containsKey(folder.getFolderID()) || isFavorited(folder.getFolderID()));
        holder.itemView.setOnClickListener(v -> fragment.showNext(folder));
        holder.choose.setOnClickListener(v -> fragment.actionDone(folder.getFolderID()));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final View choose;

        /**
         * The three views are found once here and then reused for each row this holder shows.
         */
        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.folder_icon);
            title = itemView.findViewById(R.id.folder_title);
            choose = itemView.findViewById(R.id.folder_choose);
        }
    }
}
