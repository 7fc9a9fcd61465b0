/*
 * Shows one dictionary word as a scrolling list of its header, sense groups, senses and example
 * sentences. onCreate reads a record id and model class name from the extras that createIntent
 * sets, looks the record up through DBHandler and maps it to its owning Wort. buildItems flattens
 * that word into a mixed list, and the inner adapter picks a view holder for each element by its
 * type and appends a footer row. Toolbar buttons open a web search for the spelling, fold or
 * unfold the examples by rebuilding the list, and open a folder picker. Changes made in the picker
 * reload the folders that hold the word and refresh the star icon.
 */
package com.alvero.mojidict;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alvero.mojidict.Database.DBHandler;
import com.alvero.mojidict.FilesManager.Folder;
import com.alvero.mojidict.FilesManager.FolderManager;
import com.alvero.mojidict.Models.DataModel;
import com.alvero.mojidict.Models.Details;
import com.alvero.mojidict.Models.Example;
import com.alvero.mojidict.Models.Subdetails;
import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.speech.Speaker;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;

public class WordDetailsActivity extends AppCompatActivity {

    /**
     * Stays null when no word was loaded; the fold listener returns early in that case before it
     * would touch the adapter.
     */
    private WordDetailsAdapter adapter;
    private Wort currentWort;
    /**
     * When true, buildItems leaves out every example row.
     */
    private boolean folded;
    private ImageButton starButton;
    /**
     * Folders that currently contain the word, as returned by FolderManager; null until
     * loadFolders runs with a word loaded.
     */
    private RealmResults<Folder> folders;

    private Speaker speechPlayer;
    private Tracker tracker;

    /**
     * The extra keys must match the ones onCreate reads, or the screen loads nothing.
     */
    public static Intent createIntent(Context context, String WordId, String className) {

        Intent intent = new Intent(context, WordDetailsActivity.class);
        intent.putExtra("com.alvero.mojidict.extra.obj.id", WordId);
        intent.putExtra("com.alvero.mojidict.extra.obj.name", className);

        return intent;
    }

    /**
     * The record found may belong to any model class. It is cast to DataModel, whose fetchOwner
     * supplies the Wort to show. Returns null when no record matches.
     */
    public static Wort findWort(String id, String className) {

        RealmModel obj = DBHandler.getInstance().findObject(id, className);
        Wort res = null;
        if (obj != null) {
            res = ((DataModel) obj).fetchOwner();
        }

        return res;
    }

    /**
     * Builds the list in display order, which getItemViewType then relies on. Example: one details
     * titled "A" holding two subdetails with two examples each gives [wort, A, s1, e1, e2, s2, e3,
     * e4], which is 8 items, or 4 when folded. A details with a null or empty title gets no row,
     * but its subdetails are still added.
     */
    private ArrayList buildItems(Wort wort) {
        ArrayList items = new ArrayList();
        items.add(wort);
        for (int i = 0; i < wort.getDetails().size(); ++i) {
            Details details = wort.getDetails().get(i);
            if (details.getTitle() != null && details.getTitle().length() > 0) {
                items.add(details);
            }
            for (int j = 0; j < details.getSubdetails().size(); ++j) {
                Subdetails subdetails = details.getSubdetails().get(j);
                items.add(subdetails);
                if (!folded) {
                    items.addAll(subdetails.getExamples());
                }
            }
        }
        return items;
    }

    private void loadFolders() {
        if (currentWort == null) {
            return;
        }
        // Reassigned after every picker change so that updateStarIcon sees the current membership.
        folders = FolderManager.getInstance().findFolders(currentWort.getPk());
    }

    private void bindListeners() {
        findViewById(R.id.word_details_toolbar_browse_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentWort == null) {
                    return;
                }
                Intent intent = BrowserActivity.newIntent(WordDetailsActivity.this, currentWort.getSpell());
                startActivity(intent);
            }
        });

        findViewById(R.id.word_details_toolbar_fold_unfold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentWort == null) {
                    return;
                }
                // Rebuilding the whole list and calling notifyDataSetChanged is needed because
                // folding shifts the positions of every row after the first example.
                folded = !folded;
                adapter.setItems(buildItems(currentWort));
                adapter.notifyDataSetChanged();
            }
        });

        // Assigned before the first updateStarIcon call, which dereferences it.
        starButton = (ImageButton) findViewById(R.id.word_details_toolbar_star_unstar);
        updateStarIcon();
        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentWort == null) {
                    return;
                }
                FolderPickerDialog.newInstance(folders, new FolderPickerDialog.FolderPickerListener() {
                    @Override
                    public void onFolderChecked(Folder folder, boolean isChecked) {
                        // A true isChecked removes the word from that folder and false adds it,
                        // along with its title and brief; the toast reports which of the two
                        // happened.
                        if (isChecked) {
                            folder.removeItem(Wort.class, currentWort.getPk());
                            Toast.makeText(getApplicationContext(), "已移出「" + folder.getTitle() + "」", Toast.LENGTH_SHORT).show();
                        } else {
                            folder.addItem(Wort.class, currentWort.getPk(), currentWort.formalTitle(), currentWort.generateBrief());
                            Toast.makeText(getApplicationContext(), "已加入「" + folder.getTitle() + "」", Toast.LENGTH_SHORT).show();
                        }
                        // Reloading before updateStarIcon makes the icon reflect the change just
                        // made.
                        loadFolders();
                        updateStarIcon();
                    }
                }).show(getSupportFragmentManager(), "folder_picker");
            }
        });

    }

    private void updateStarIcon() {
        // The plain star shows when the word is in no folder; the unstar icon shows when it is in
        // at least one.
        if (folders == null || folders.size() == 0) {
            starButton.setImageResource(R.drawable.ic_action_star);
        } else {
            starButton.setImageResource(R.drawable.ic_action_unstar);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a slide-to-the-right animation instead of the default when leaving the screen.
        overridePendingTransition(R.anim.slide_in_to_right, R.anim.slide_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_details_old);

        folded = false;

        // Created before any early return, so onDestroy can always shut it down.
        speechPlayer = new Speaker(this);

        String wId = getIntent().getStringExtra("com.alvero.mojidict.extra.obj.id");
        String wClz = getIntent().getStringExtra("com.alvero.mojidict.extra.obj.name");
        if (wId != null && wClz != null) {
            currentWort = findWort(wId, wClz);
            if (currentWort == null) {
                // Returning here also skips loadFolders, bindListeners and the tracker setup, so
                // no toolbar listener is bound and tracker stays null.
                return;
            }
            ArrayList items = buildItems(currentWort);
            adapter = new WordDetailsAdapter(items);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.wordDetailsRecyclerView);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            // With missing extras, adapter and currentWort stay null; the code below still runs.
            Log.d("WORD_ID_EMPTY", "onCreate: wId is empty.");
        }

        // This runs even without a word. loadFolders and the listeners check currentWort for null
        // first.
        loadFolders();
        bindListeners();

        tracker = ((MyApplication) getApplication()).getTracker();
    }

    @Override
    protected void onDestroy() {
        speechPlayer.shutdown();
        if (currentWort != null) {
            // Closes the Realm instance that the lookup in findWort opened through
            // getDefaultInstance.
            currentWort.getRealm().close();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // tracker is null when onCreate returned early because no word was found.
        if (tracker != null) {
            tracker.setScreenName("WordDetailsActivity");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Shows one example sentence with its translation and a button to speak the sentence.
     */
    private class ExampleViewHolder extends RecyclerView.ViewHolder {

        private Example example;
        private TextView titleLabel;
        private TextView subtitleLabel;
        private ImageButton speakerButton;

        ExampleViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.word_details_example, parent, false));

            titleLabel = (TextView) itemView.findViewById(R.id.word_details_example_title_label);
            subtitleLabel = (TextView) itemView.findViewById(R.id.word_details_example_subtitle_label);
            speakerButton = (ImageButton) itemView.findViewById(R.id.example_title_speaker);

            // The listener is set once but reads the example field at click time, so a recycled
            // holder speaks whichever example was bound to it last.
            speakerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    speechPlayer.speak(example.getTitle());
                }
            });
        }

        public void bind(Example example) {
            titleLabel.setText(example.getTitle());
            subtitleLabel.setText(example.getTrans());
            this.example = example;
        }

    }

    private class SubdetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleLabel;

        SubdetailsViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.word_details_subdetails, parent, false));

            titleLabel = (TextView) itemView.findViewById(R.id.word_details_subdetails_title_label);
            ((GradientDrawable) titleLabel.getBackground()).setColor(Color.WHITE);
        }

        public void bind(Subdetails subdetails) {
            titleLabel.setText(subdetails.getTitle());
        }

    }

    private class DetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleLabel;

        DetailsViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.word_details_details_layout, parent, false));

            titleLabel = (TextView) itemView.findViewById(R.id.word_details_details_title_label);
            ((GradientDrawable) titleLabel.getBackground()).setColor(Color.parseColor("#2B2B2B"));
        }

        public void bind(Details details) {
            titleLabel.setText(details.getTitle());
        }

    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView spellLabel;
        private TextView pronLabel;
        private ImageButton speakerButton;

        HeaderViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.word_details_header_layout, parent, false));

            spellLabel = (TextView) itemView.findViewById(R.id.word_details_header_spell_label);
            pronLabel = (TextView) itemView.findViewById(R.id.word_details_header_pron_label);
            speakerButton = (ImageButton) itemView.findViewById(R.id.word_details_header_speaker);

            speakerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaks currentWort rather than the bound word; they are the same object,
                    // since the header row always holds the current word.
                    speechPlayer.speak(currentWort.getSpell());
                }
            });
        }

        public void bind(Wort wort) {
            spellLabel.setText(wort.getSpell());
            // Shows the reading and accent separated by one space.
            pronLabel.setText(wort.getPron() + " " + wort.getAccent());
        }

    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.footer_layout, parent, false));
        }
    }

    /**
     * Renders the mixed list from buildItems plus one footer row, mapping each element to a view
     * type in getItemViewType.
     */
    private class WordDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private ArrayList items;

        WordDetailsAdapter(ArrayList items) {
            this.items = items;
        }

        // One extra row for the footer.
        @Override
        public int getItemCount() {
            // One extra row for the footer.
            return items.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            int viewType = holder.getItemViewType();
            // The footer holds no data, and its position equals items.size(), so returning here
            // avoids an out-of-range get.
            if (viewType == 4) {
                return;
            }

            Object item = items.get(position);
            if (viewType == 0) {
                ((HeaderViewHolder) holder).bind((Wort) item);
            } else if (viewType == 1) {
                ((DetailsViewHolder) holder).bind((Details) item);
            } else if (viewType == 2) {
                ((SubdetailsViewHolder) holder).bind((Subdetails) item);
            } else if (viewType == 3) {
                ((ExampleViewHolder) holder).bind((Example) item);
            }
        }

        public void setItems(ArrayList items) {
            this.items = items;
        }

        // 0 header, 1 details, 2 subdetails, 3 example, 4 footer.
        @Override
        public int getItemViewType(int position) {
            // The only position that reaches this branch is the footer at index items.size().
            if (position >= items.size()) {
                return 4;
            }

            Object obj = items.get(position);
            if (obj instanceof Wort) {
                return 0;
            } else if (obj instanceof Details) {
                return 1;
            } else if (obj instanceof Subdetails) {
                return 2;
            } else {
                // Any other object is treated as an Example; buildItems adds only examples besides
                // the three types checked above.
                return 3;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view types here must match the numbers returned by getItemViewType; anything
            // else, including 4, gets the footer holder.
            if (viewType == 0) {
                return new HeaderViewHolder(getLayoutInflater(), parent);
            } else if (viewType == 1) {
                return new DetailsViewHolder(getLayoutInflater(), parent);
            } else if (viewType == 2) {
                return new SubdetailsViewHolder(getLayoutInflater(), parent);
            } else if (viewType == 3) {
                return new ExampleViewHolder(getLayoutInflater(), parent);
            } else {
                return new FooterViewHolder(getLayoutInflater(), parent);
            }
        }
    }

}
