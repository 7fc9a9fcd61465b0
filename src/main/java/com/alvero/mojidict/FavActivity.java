/*
 * Shows the contents of one saved-items folder. onCreate finds the folder from the ID in the
 * intent, and a RecyclerView adapter picks a folder row or a word row for each item from its
 * parsed class. Tapping a folder row opens another instance of this activity for the subfolder,
 * and tapping a word opens its details. Every row holder reads the shared folder and editMode
 * fields. Toggling edit mode or changing the contents calls showItems, which builds a new adapter
 * so every holder is recreated in the current mode. The Speaker made in onCreate is shut down in
 * onDestroy.
 */
package com.alvero.mojidict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alvero.mojidict.FilesManager.Folder;
import com.alvero.mojidict.FilesManager.ItemInFolder;
import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.speech.Speaker;

import io.realm.RealmList;

public class FavActivity extends AppCompatActivity {
    private static final String EXTRA_FOLDER_ID = "Fav.Activity.Extra.FolderID";

    private RecyclerView itemsRecyclerView;
    private TextView titleLabel;
    private ImageButton showHideButton, newFolderButton, closeButton;
    private Folder folder;
    /**
     * Holders read this only in their constructors, so a change shows only after showItems builds
     * a new adapter and new holders.
     */
    private boolean editMode;
    private Speaker speaker;
    private Tracker tracker;


    /**
     * Row for a saved word. In edit mode it shows a delete button, otherwise a speak button.
     * Tapping the row opens the word's details.
     */
    private class WordViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleLabel;
        private TextView subtitleLabel;
        /**
         * Set by bind. The click handlers depend on it, so they assume bind has already run.
         */
        private ItemInFolder itemInFolder;
        private ImageButton deleteButton;
        private ImageButton speakerButton;

        WordViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.word_list_row_layout, parent, false));
            titleLabel = (TextView) itemView.findViewById(R.id.word_list_row_title_label);
            subtitleLabel = (TextView) itemView.findViewById(R.id.word_list_row_subtitle_label);
            itemView.setOnClickListener(this);

            deleteButton = (ImageButton) itemView.findViewById(R.id.word_list_row_del);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is removed by its original ID. The whole list is then rebuilt with
                    // a new adapter rather than updating a single position.
                    folder.removeItem(Wort.class, itemInFolder.getOrgID());
                    showItems(folder.getItems());
                }
            });

            speakerButton = (ImageButton) itemView.findViewById(R.id.word_list_row_speaker);
            speakerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the title contains a pipe, only the text before the first one is spoken.
                    // For example, "a|b" speaks "a", and "|b" splits into "" and "b", so it speaks
                    // an empty string. "a|" splits to just "a" because Java drops trailing empty
                    // parts, so the full "a|" is spoken.
                    String[] arr = itemInFolder.getTitle().split("\\|");
                    if (arr.length >= 2) {
                        speaker.speak(arr[0]);
                    } else {
                        speaker.speak(itemInFolder.getTitle());
                    }
                }
            });

            // Visibility is fixed when the holder is created, which is why edit toggling rebuilds
            // the adapter.
            if (editMode) {
                deleteButton.setVisibility(View.VISIBLE);
                speakerButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.GONE);
                speakerButton.setVisibility(View.VISIBLE);
            }

        }

        public void bind(ItemInFolder item) {
            itemInFolder = item;
            titleLabel.setText(itemInFolder.getTitle());
            subtitleLabel.setText(itemInFolder.getDetails());
        }

        @Override
        public void onClick(View v) {
            // Items without an original ID have no details screen, so the tap does nothing.
            if (itemInFolder.getOrgID() == null)
                return;
            // The type string tells the details screen which kind of record the ID refers to.
            Intent intent = WordDetailsActivity.createIntent(FavActivity.this, itemInFolder.getOrgID(), "Wort");
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_to_left, R.anim.slide_out_to_left);
        }
    }

    /**
     * Row for a subfolder. In edit mode it shows delete and edit buttons, otherwise the
     * subfolder's item count. Tapping the row opens the subfolder.
     */
    private class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleLabel;
        private TextView countLabel;
        private ItemInFolder itemInFolder;
        private ImageButton deleteButton;
        private ImageButton editButton;

        FolderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.folder_list_row_layout, parent, false));
            itemView.setOnClickListener(this);
            titleLabel = (TextView) itemView.findViewById(R.id.folder_list_row_title_label);
            countLabel = (TextView) itemView.findViewById(R.id.folder_list_row_countL);

            deleteButton = (ImageButton) itemView.findViewById(R.id.folder_list_row_del);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subfolder is removed from the current folder by its ID, then the list is
                    // rebuilt.
                    folder.removeFolder(itemInFolder.getOrgID());
                    showItems(folder.getItems());
                }
            });

            editButton = (ImageButton) itemView.findViewById(R.id.folder_list_row_edit);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subfolder is looked up again on each tap. If its ID no longer resolves,
                    // no dialog opens.
                    Folder f = Folder.find(itemInFolder.getOrgID());
                    if (f == null)
                        return;
                    // The dialog gets the subfolder being edited and the current folder. Once a
                    // change is saved, the list is rebuilt so the new title shows.
                    FolderEditorDialog dialog = FolderEditorDialog.newInstance(f, folder, new FolderEditorDialog.OnFolderChangedListener() {
                        @Override
                        public void onFolderChanged(Folder f) {
                            showItems(folder.getItems());
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "FolderEditor");
                }
            });

            if (editMode) {
                deleteButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                countLabel.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                countLabel.setVisibility(View.VISIBLE);
            }
        }

        public void bind(ItemInFolder item) {
            itemInFolder = item;
            titleLabel.setText(itemInFolder.getTitle());
            // The count is only the subfolder's direct items. For example, three words and one
            // nested folder show 4. It shows 0 when the ID no longer resolves.
            Folder subFolder = Folder.find(itemInFolder.getOrgID());
            int count = 0;
            if (subFolder != null) {
                count = subFolder.getItems().size();
            }
            countLabel.setText(Integer.toString(count));

        }

        @Override
        public void onClick(View v) {
            // Each subfolder opens as a new instance on the back stack, so back steps up the
            // folder chain one level at a time.
            Intent intent = FavActivity.newIntent(FavActivity.this, itemInFolder.getOrgID());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_to_left, R.anim.slide_out_to_left);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * May be null; getItemCount then reports an empty list.
         */
        private RealmList<ItemInFolder> items;

        ItemAdapter(RealmList<ItemInFolder> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            if (items != null)
                return items.size();
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's view type was set from getItemViewType for this item, so the casts
            // below match the holder class.
            int type = holder.getItemViewType();
            ItemInFolder item = items.get(position);
            if (type == 0) {
                FolderViewHolder vh = (FolderViewHolder) holder;
                vh.bind(item);
            } else if (type == 1) {
                WordViewHolder vh = (WordViewHolder) holder;
                vh.bind(item);
            }
        }

        // 0: folder row, 1: word row, 99: unsupported item
        @Override
        public int getItemViewType(int position) {
            // The row kind comes only from the item's parsed class; any class other than Folder or
            // Wort gets type 99.
            Class cls = items.get(position).parseClass();
            if (cls == Folder.class) {
                return 0;
            } else if (cls == Wort.class) {
                return 1;
            } else {
                return 99;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Types 0 and 1 get their own holders.
            if (viewType == 0) {
                return new FolderViewHolder(getLayoutInflater(), parent);
            } else if (viewType == 1){
                return new WordViewHolder(getLayoutInflater(), parent);
            }
            return null;
        }
    }

    public void initRecyclerView() {
        itemsRecyclerView = (RecyclerView) findViewById(R.id.fav_items_recycler_view);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Called after every change. A new adapter recreates all holders, so they pick up the current
     * editMode and folder contents.
     */
    public void showItems(RealmList<ItemInFolder> items) {
        ItemAdapter adapter = new ItemAdapter(items);
        itemsRecyclerView.setAdapter(adapter);
        itemsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * The folder ID is read in onCreate and looked up with Folder.find.
     */
    public static Intent newIntent(Context packageContext, String folderID) {
        Intent intent = new Intent(packageContext, FavActivity.class);
        intent.putExtra(EXTRA_FOLDER_ID, folderID);
        return intent;
    }

    public void initListeners(){
        // CLEAR_TOP closes every activity above an existing SearchActivity in the task, including
        // stacked folder screens, rather than adding another copy on top.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FavActivity.this, SearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        findViewById(R.id.fav_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded folder there is nothing to edit.
                if (folder == null) {
                    return;
                }
                // Flipping the flag has no effect until showItems builds new holders.
                editMode = !editMode;
                showItems(folder.getItems());
            }
        });
        showHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        newFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null instead of an existing folder, unlike the edit button. The new entry
                // belongs to the current folder, so without one nothing is made.
                if (folder == null) {
                    return;
                }
                FolderEditorDialog dialog = FolderEditorDialog.newInstance(null, folder, new FolderEditorDialog.OnFolderChangedListener() {
                    @Override
                    public void onFolderChanged(Folder f) {
                        showItems(folder.getItems());
                    }
                });
                dialog.show(getSupportFragmentManager(), "FolderEditor");

            }
        });
    }

    public void initViews() {
        titleLabel = (TextView) findViewById(R.id.fav_title);
        showHideButton = (ImageButton) findViewById(R.id.fav_show_hide);
        // Hidden from the start, so its click handler is never reachable.
        showHideButton.setVisibility(View.GONE);
        newFolderButton = (ImageButton) findViewById(R.id.fav_new_folder);
        closeButton = (ImageButton) findViewById(R.id.fav_close);

        initRecyclerView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only subfolder screens use the slide-right exit; the root folder keeps the default
        // transition.
        if (this.folder != null && !this.folder.getFolderID().equals("ROOT_FOLDER")){
            this.overridePendingTransition(R.anim.slide_in_to_right, R.anim.slide_out_to_right);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);

        initViews();
        initListeners();

        editMode = false;
        speaker = new Speaker(this);

        // If the ID is missing or unknown, the title keeps the loading placeholder, no adapter is
        // set, and folder stays null, so the edit and new-folder buttons do nothing.
        String folderID = getIntent().getStringExtra(EXTRA_FOLDER_ID);
        titleLabel.setText("加载中...");
        if (folderID != null) {
            Folder f = Folder.find(folderID);
            if (f != null) {
                folder = f;
                titleLabel.setText(folder.getTitle());
                showItems(folder.getItems());
                // The root folder hides the close button; every other folder shows it.
                if (folder.getFolderID().equals("ROOT_FOLDER")) {
                    closeButton.setVisibility(View.GONE);
                }else{
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // Fetched after the folder is shown; onResume null-checks it before reporting.
        tracker = ((MyApplication)getApplication()).getTracker();
    }

    @Override
    protected void onDestroy() {
        // Releases the speech engine before the activity is torn down.
        speaker.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.setScreenName("FavActivity");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
}
