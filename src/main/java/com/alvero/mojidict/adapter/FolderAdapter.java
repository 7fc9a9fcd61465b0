/*
 * Lists one folder level for the schedule maker. At the root it puts recent folders first, then
 * the children not already listed. Taps and button presses are posted on the EventBus as directory
 * events for ScheduleMakerFragment to handle, and the selected folder is highlighted by id.
 */
package com.alvero.mojidict.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.R;
import com.alvero.mojidict.ui.fragment.ScheduleMakerFragment;
import com.alvero.mojidict.utils.FolderIconHelper;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders of one level of the schedule maker, the recently opened ones first at the top level:
 * tapping a folder opens it, its button chooses it for the schedule.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderPicker.Holder> {
    private final ScheduleMakerFragment fragment;
    private final List<Folder2> folders = new ArrayList<>();
    /**
     * This is filled only by addRecent, newest first, and is kept until release.
     */
    private final List<Folder2> recent = new ArrayList<>();
    private Folder2 selectedFolder;

    public FolderAdapter(RecyclerView recyclerView, ScheduleMakerFragment fragment) {
        this.fragment = fragment;
    }

    public Folder2 getSelectedFolder() {
        return selectedFolder;
    }

    public void selectFolder(Folder2 folder) {
        selectedFolder = folder;
        // The whole list is redrawn, so the old highlight is cleared along with the new one being
        // drawn.
        notifyDataSetChanged();
    }

    /** Shows the folders inside the folder. */
    public void setFolder(Folder2 folder) {
        folders.clear();
        // Recent folders are shown only at the root. For example, recent [B] and children [A, B,
        // C] give B, A, C.
        if (FolderHelper.ROOT_FOLDER_ID.equals(folder.getFolderID())) {
            folders.addAll(recent);
        }
        for (Folder2 child : FolderHelper.getChildren(folder.getRealm(), folder.getFolderID())) {
            // This skips children already listed as recent, so a folder never appears twice.
            if (!folders.contains(child)) {
                folders.add(child);
            }
        }
        notifyDataSetChanged();
    }

    public void addRecent(Folder2 folder) {
        // Moving the folder to the front keeps one copy per folder. The shown list changes only on
        // the next setFolder.
        recent.remove(folder);
        recent.add(0, folder);
    }

    public void release() {
        folders.clear();
        recent.clear();
    }

    @NonNull
    @Override
    public FolderPicker.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderPicker.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FolderPicker.Holder holder, int position) {
        final Folder2 folder = folders.get(position);
        holder.icon.setImageResource(FolderIconHelper.getIconRes(folder, false));
        holder.title.setText(folder.getTitle());
        // The comparison uses folder ids, so a different object for the same folder is still
        // highlighted.
        holder.itemView.setSelected(selectedFolder != null && selectedFolder.getFolderID().equals(folder.getFolderID()));
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(
                new ScheduleMakerFragment.DirectoryEvent(ScheduleMakerFragment.DIRECTORY_EVENT_SHOW_NEXT, folder)));
        holder.choose.setOnClickListener(v -> EventBus.getDefault().post(
                new ScheduleMakerFragment.DirectoryEvent(ScheduleMakerFragment.DIRECTORY_EVENT_SELECTED_FOLDER, folder)));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }
}
