/*
 * Two-pane folder picker: a DirectoryView slides between two refresh layouts, each holding a
 * FolderPicker adapter supplied by the subclass, while a stack of Folder2 entries tracks the path
 * from the starting folder to the one being browsed. showNext pushes a folder and slides forward,
 * showPrevious pops and slides back, and onBeforeChange loads the stack top into whichever list is
 * about to appear. actionDone returns the chosen folder and target to the calling activity as
 * RESULT_OK, and onDestroy releases both adapters and saves the first adapter's cache data. The
 * lists must be built before initDirectoryView, which hands them to the directory view.
 */
package com.alvero.mojidict.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;
import com.alvero.hcbase.ui.fragment.BaseCompatFragment;
import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.FolderPicker;
import com.alvero.mojidict.analytics.AnalyticsTracker;
import com.alvero.mojidict.cloud.cache.FolderPickerCacheItem;
import com.alvero.mojidict.cloud.cache.FolderPickerCacheList;
import com.alvero.mojidict.config.FavFuncManager;
import com.alvero.mojidict.prefs.FolderPickerPrefs;
import com.alvero.mojidict.widget.DirectoryView;
import com.alvero.mojidict.widget.MojiRefreshLoadLayout;

import java.util.HashMap;
import java.util.Stack;

public abstract class BaseFolderPickerFragment extends BaseCompatFragment implements DirectoryView.DirectoryChangeListener {

    private static final String TAG = "BaseFolderPickerFragment";
    private TextView navigatorView;
    private DirectoryView directoryView;

    private MojiRefreshLoadLayout firstRecyclerView;
    private MojiRefreshLoadLayout secondRecyclerView;

    private FolderPicker firstFolderAdapter;
    private FolderPicker secondFolderAdapter;

    private Button cancelBtn;

    /**
     * Starting folder id from the arguments; "ROOT_FOLDER" when absent or empty.
     */
    protected String parentFolderId;
    protected String targetId;
    protected int targetType;

    private View rootView;
    /**
     * The bottom entry is the folder pushed in onCreate; showPrevious never pops below one entry,
     * so peek stays valid afterwards.
     */
    protected Stack<Folder2> folderStack = new Stack<>();

    /**
     * Taken from the arguments (0 when absent) and used as the key for the remembered last folder
     * in actionDone.
     */
    private int pickerMode = 0;

    /**
     * className must name a BaseFolderPickerFragment subclass with a public no-argument
     * constructor, since Fragment.instantiate builds it reflectively before the cast.
     */
    public static BaseFolderPickerFragment newInstance (Context context,
                          String className,
                          Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putAll(intent.getExtras());
        BaseFolderPickerFragment fragment = (BaseFolderPickerFragment) Fragment.instantiate(context, className);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public int getPickerMode() {
        return pickerMode;
    }

    public FavFuncManager.FavItemKey getFavItem(String folderId) {
        return FavFuncManager.FavItemKey.create(targetType, targetId, folderId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            parentFolderId = getArguments().getString("com.alvero.mojidict.CurrentParentFolderId");
            targetId = getArguments().getString("com.alvero.mojidict.TARGETID");
            targetType = getArguments().getInt("com.alvero.mojidict.TARGETTYPE");
            pickerMode = getArguments().getInt("com.alvero.mojidict.PICKER_MODE");
        }
        if (TextUtils.isEmpty(parentFolderId)) {
            parentFolderId = "ROOT_FOLDER";
        }
        // If the id names no folder in the user database, the root folder is used instead.
        Folder2 folder = FolderHelper.getFolder(DbManager.userDb30(true).realm, parentFolderId);

        if (folder == null) {
            folder = FolderHelper.getRootFolder(DbManager.userDb30(true).realm);
        }
        folderStack.push(folder);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_online_folder_picker, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecycleView(view);
        initDirectoryView(view);
        initBottomBar(view);
    }

    private void initBottomBar(View view) {
        cancelBtn = view.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActivityDestroyed()) return;
                getActivity().finish();
            }
        });
    }

    /**
     * Saves the folder id as the last choice for this picker mode, then returns it with the target
     * id and type. ACTION_FAV is the negation of the first adapter's favourite flag for that
     * folder: a currently favourited folder yields false, any other yields true.
     */
    public void actionDone(String actionFolderId) {
        FolderPickerPrefs.getInstance().saveLastFolderId(actionFolderId, pickerMode);
        Intent data = new Intent();
        data.putExtra("com.alvero.mojidict.ACTION_FOLDER_ID", actionFolderId);
        if (getArguments() != null) {
            data.putExtra("com.alvero.mojidict.TARGETID", getArguments().getString("com.alvero.mojidict.TARGETID"));
            data.putExtra("com.alvero.mojidict.TARGETTYPE", getArguments().getInt("com.alvero.mojidict.TARGETTYPE"));
            data.putExtra("com.alvero.mojidict.ACTION_FAV", !firstFolderAdapter.isFavorited(actionFolderId));
        }
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Both lists are built alike: the subclass hook supplies the adapter, a vertical
     * LinearLayoutManager lays it out and the empty view starts hidden.
     */
    private void initRecycleView(View view) {
        firstRecyclerView = new MojiRefreshLoadLayout(view.getContext());
        firstFolderAdapter = newFirstFolderPicker(firstRecyclerView.getMojiRecyclerView());
        firstRecyclerView.getMojiRecyclerView().setLayoutManager(new LinearLayoutManager(view.getContext()));
        firstRecyclerView.getMojiRecyclerView().setAdapter(firstFolderAdapter);
        firstRecyclerView.hideEmptyView();
        firstRecyclerView.setNoSupportRefreshAndLoadMore(false);


        secondRecyclerView = new MojiRefreshLoadLayout(view.getContext());
        secondFolderAdapter = newSecondFolderPicker(secondRecyclerView.getMojiRecyclerView());
        secondRecyclerView.getMojiRecyclerView().setLayoutManager(new LinearLayoutManager(view.getContext()));
        secondRecyclerView.getMojiRecyclerView().setAdapter(secondFolderAdapter);
        secondRecyclerView.hideEmptyView();
        secondRecyclerView.setNoSupportRefreshAndLoadMore(false);

        // Each list switches its own empty view.
        firstFolderAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (firstFolderAdapter.getFolderCount() > 0) {
                    firstRecyclerView.hideEmptyView();
                } else {
                    firstRecyclerView.showEmptyView();
                }
            }
        });
        secondFolderAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (secondFolderAdapter.getFolderCount() > 0) {
                    secondRecyclerView.hideEmptyView();
                } else {
                    secondRecyclerView.showEmptyView();
                }
            }
        });
    }


    /**
     * The navigator label starts hidden and is shown only while browsing below the starting
     * folder.
     */
    private void initDirectoryView(View view) {
        navigatorView = view.findViewById(R.id.navigatorView);
        navigatorView.setVisibility(View.GONE);
        directoryView = view.findViewById(R.id.directoryView);
        directoryView.setFirstView(firstRecyclerView);
        directoryView.setSecondView(secondRecyclerView);
        directoryView.setViewChangeListener(this);
    }

    @Override
    public void onBeforeChange(int leftOff, boolean isLeftIndex, View toView) {
        Folder2 current = folderStack.peek();
        if (toView == firstRecyclerView) {
            firstFolderAdapter.loadFolder(current);
        } else if (toView == secondRecyclerView) {
            secondFolderAdapter.loadFolder(current);
        }
    }

    @Override
    public void onAfterChange(int leftOff, boolean isLeftIndex) {

    }

    protected abstract FolderPicker newFirstFolderPicker(RecyclerView recyclerView);

    protected abstract FolderPicker newSecondFolderPicker(RecyclerView recyclerView);

    public Folder2 getCurrentParentFolder() {
        if (!folderStack.empty()) {
            return folderStack.peek();
        }
        return null;
    }

    /**
     * prepare to show next page
     * @param current next page init cur folder
     */
    public void showNext(Folder2 current) {
        // The push precedes the slide so that onBeforeChange, if the slide triggers it, peeks the
        // new folder.
        folderStack.push(current);
        directoryView.showNext();
        navigatorView.setVisibility(View.VISIBLE);
        navigatorView.setText(getString(R.string.folder_picker_file_current_location, current.getTitle()));
        AnalyticsTracker.trackState("FOLDER_PICKER", true);
    }

    /**
     * Returns false with no change when only the starting folder remains. Example: with [root, A,
     * B] the pop leaves A on top and the label shows A's title; with [root, A] only root remains
     * and the label is hidden. Otherwise the result is DirectoryView's own.
     */
    public boolean showPrevious() {
        if (folderStack.size() == 1) {
            return false;
        }
        folderStack.pop();
        if (folderStack.size() == 1) {
            navigatorView.setVisibility(View.GONE);
            AnalyticsTracker.trackState("FOLDER_PICKER", false);
        } else {
            Folder2 currentFolder = folderStack.peek();
            navigatorView.setVisibility(View.VISIBLE);
            navigatorView.setText(getString(R.string.folder_picker_file_current_location, currentFolder.getTitle()));
            AnalyticsTracker.trackState("FOLDER_PICKER", true);
        }
        return directoryView.showPrevious();
    }

    /**
     * 在两个列表中标记选中的文件夹
     */
    public void setSelectedFolder(Folder2 folder) {
        firstFolderAdapter.setSelectedFolder(folder);
        secondFolderAdapter.setSelectedFolder(folder);
    }

    /**
     * Selection is read from the first adapter only; null before the lists are built.
     */
    public HashMap<String, Folder2> getSelectedFolder() {
        if (firstFolderAdapter != null) {
            return firstFolderAdapter.getSelectedFolders();
        }
        return null;
    }

    /**
     * Only the first adapter's cache items and cache list are written to the user database, after
     * that adapter is released; the second adapter is only released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (firstFolderAdapter != null) {
            firstFolderAdapter.release();
            HashMap<String, FolderPickerCacheItem> folderPickerCacheItemHashMap = firstFolderAdapter.getCacheItems();
            if (folderPickerCacheItemHashMap != null) {
                for (FolderPickerCacheItem cacheItem : folderPickerCacheItemHashMap.values()) {
                    cacheItem.save(DbManager.userDb30(true).realm);
                }
            }
            FolderPickerCacheList folderPickerCacheList = firstFolderAdapter.getCacheList();
            if (folderPickerCacheList != null) {
                folderPickerCacheList.save(DbManager.userDb30(true).realm);
            }
        }
        if (secondFolderAdapter != null) {
            secondFolderAdapter.release();
        }
    }
}
