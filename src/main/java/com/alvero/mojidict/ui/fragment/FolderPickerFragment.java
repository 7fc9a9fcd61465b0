/*
 * Shows a bottom sheet that lists the user database's root folder followed by its subfolders,
 * indented by depth, and lets the user pick one. prepareData runs in onCreate and turns each
 * folder into a FolderHolder holding its level and whether it appears in the highlight or disable
 * lists given to newInstance. The adapter renders those holders. Each row's click checks
 * shareability before passing the folder and its highlight flag to the Listener and dismissing the
 * sheet.
 */
package com.alvero.mojidict.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalveno.mojidict.core.bean.FolderEntry;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;
import com.alvero.mojidict.R;
import com.alvero.mojidict.folder.FolderWordCounter;
import com.alvero.mojidict.utils.FolderIconHelper;

import java.util.ArrayList;
import java.util.List;

public class FolderPickerFragment extends BottomSheetDialogFragment {

    /**
     * A row whose folder ID matches one of these is painted yellow. Null means no highlights.
     */
    public List<Folder2> folders2highlight;
    /**
     * Folders that are listed but cannot be picked. Null means none.
     */
    public List<Folder2> folders2Disable;
    /**
     * Receives the picked folder. When null, a row click does nothing at all.
     */
    public Listener listener;
    private List<FolderHolder> folderHolders;

    /**
     * Public no-argument constructor, which the fragment manager needs to recreate fragments.
     */
    public FolderPickerFragment() {
    }

    public static FolderPickerFragment newInstance(List<Folder2> folders2highlight, Listener listener) {
        FolderPickerFragment fragment = new FolderPickerFragment();
        fragment.folders2highlight = folders2highlight;
        fragment.listener = listener;
        return fragment;
    }

    public static FolderPickerFragment newInstance(List<Folder2> folders2highlight,List<Folder2> disableFolder,Listener listener) {
        FolderPickerFragment fragment = new FolderPickerFragment();
        fragment.folders2highlight = folders2highlight;
        fragment.folders2Disable = disableFolder;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Builds the flat row list in display order: the root at level 0 first, then the subfolders
     * appended in the order FolderHelper returns them.
     */
    private void prepareData() {
        folderHolders = new ArrayList<>();
        FolderHolder root = new FolderHolder();
        root.folder = FolderHelper.getRootFolder(DbManager.userDb30(true).realm);
        root.layerLevel = 0;
        root.isHighlighted = isHighlightFolder(root.folder);
        root.isDisabled = isDisabledFolder(root.folder);
        folderHolders.add(root);

        // fetchSubfolders appends to the list passed in and returns that same list, so the root
        // stays first.
        folderHolders = fetchSubfolders(folderHolders);
    }

    /**
     * Matches by folder ID with equals rather than by object identity, so a separately loaded
     * Folder2 for the same folder still matches.
     */
    private boolean isHighlightFolder(Folder2 folder) {
        if (folders2highlight == null) {
            return false;
        }

        boolean isHighlight = false;
        for (Folder2 f : folders2highlight) {
            if (f.getFolderID().equals(folder.getFolderID())) {
                isHighlight = true;
                break;
            }
        }
        return isHighlight;
    }

    /**
     * Uses the same ID match as isHighlightFolder, against the disable list.
     */
    private boolean isDisabledFolder(Folder2 folder){
        if(folders2Disable == null){
            return false;
        }

        boolean isDisabled = false;
        for(Folder2 f:folders2Disable){
            if(f.getFolderID().equals(folder.getFolderID())){
                isDisabled = true;
                break;
            }
        }
        return isDisabled;
    }

    private List<FolderHolder> fetchSubfolders(List<FolderHolder> folderHolders) {

        // A null result leaves only the root row. Each entry's level becomes the row depth used
        // for indentation.
        List<FolderEntry> folderEntries = FolderHelper.getSubfolders(DbManager.userDb30(true).realm);
        if (folderEntries != null) {
            for (FolderEntry entry : folderEntries) {
                FolderHolder folderHolder = new FolderHolder();
                folderHolder.folder = entry.folder;
                folderHolder.layerLevel = entry.level;
                folderHolder.isHighlighted = isHighlightFolder(folderHolder.folder);
                folderHolder.isDisabled = isDisabledFolder(folderHolder.folder);
                folderHolders.add(folderHolder);
            }

        }
        return folderHolders;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_folderpicker_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.folder_picker_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new FolderPickerAdapter(folderHolders));
    }

    public interface Listener {

        void onFolderPickerClicked(Folder2 item,boolean isHighLight);
    }


    /**
     * Per-row state computed once in prepareData. The flags are not recomputed if the highlight or
     * disable lists change later.
     */
    private class FolderHolder {
        /**
         * 目录
         */
        public Folder2 folder;

        /**
         * 层级
         */
        public int layerLevel;

        /**
         * 是否高亮出来
         */
        public boolean isHighlighted;

        public boolean isDisabled;

    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        final TextView text;
        final ImageView iconView;
        /**
         * Set on every bind, so the click listener created once in the constructor always acts on
         * the row currently shown.
         */
        private FolderHolder fHolder;


        ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.fragment_folderpicker_list_dialog_item, parent, false));
            text = itemView.findViewById(R.id.folder_picker_item_title);
            iconView = itemView.findViewById(R.id.folder_picker_item_image_view);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        boolean isShareable = FolderWordCounter.isShareable(fHolder.folder);
                        // Highlighted rows are checked too. A highlighted folder that is not
                        // shareable or is disabled shows the toast and leaves the sheet open.
                        if(!isShareable || fHolder.isDisabled){
                            Toast.makeText(v.getContext(), R.string.fav_page_add_to_share_folder_toast, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        listener.onFolderPickerClicked(fHolder.folder,fHolder.isHighlighted);
                        FolderPickerFragment.this.dismiss();
                    }
                }
            });
        }
    }

    private class FolderPickerAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final List<FolderHolder> folderHolders;

        FolderPickerAdapter(List<FolderHolder> folderHolders) {
            this.folderHolders = folderHolders;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            FolderHolder folderHolder = folderHolders.get(position);
            holder.fHolder = folderHolder;

            // Only the root row, at level 0, passes true when choosing its icon.
            holder.iconView.setImageResource(FolderIconHelper.getIconRes(folderHolder.folder, folderHolder.layerLevel == 0));
            holder.text.setText(folderHolder.folder.getTitle());
            // Indentation is 50 pixels per level: a level-2 folder gets 100 pixels of start
            // padding, and the root gets none.
            final int left = folderHolder.layerLevel * 50;
            holder.itemView.setPaddingRelative(left, 0, 0, 0);
            boolean isShareable = FolderWordCounter.isShareable(folderHolder.folder);
            // Highlight overrides dimming. A highlighted row is always fully opaque on yellow.
            // Other rows are white and drop to 0.3 alpha when not shareable or disabled, the same
            // cases the click handler rejects.
            if (folderHolder.isHighlighted) {
                holder.itemView.setAlpha(1f);
                holder.itemView.setBackgroundColor(Color.parseColor("#F7D35A"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                if (isShareable && !folderHolder.isDisabled) {
                    holder.itemView.setAlpha(1f);
                } else {
                    holder.itemView.setAlpha(0.3f);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, which prepareData never produces.
            return folderHolders != null ? folderHolders.size() : 0;
        }
    }
}
