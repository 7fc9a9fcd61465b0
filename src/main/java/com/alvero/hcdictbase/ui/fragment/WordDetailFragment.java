/*
 * Shows the dictionary entry for one word with its toolbar. onCreate finds the word in the main
 * database from the id and name in the arguments and records it in history; onViewCreated counts a
 * view in the user database picked by userDBType, binds a WordDetailAdapter and wires the toolbar
 * through prepareComponents. loadTask, called from outside once the view exists, posts a delayed
 * inflection lookup on a shared worker thread that reveals the inflector button, with a first-time
 * guide, when a verb type and inflections come back, and may auto-play the word's sound. onDestroy
 * dismisses the guide and drops pending lookups.
 */
package com.alvero.hcdictbase.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.util.RealmUtils;
import com.zalveno.mojidict.inflection.ja.InflectionItem;
import com.zalveno.mojidict.grammar.inflection.JaInflectionHelper;
import com.zalveno.mojidict.grammar.inflection.VerbType;
import com.zalveno.mojidict.repository.WortRepository;
import com.alvero.hcbase.common.Constants;
import com.alvero.hcbase.config.ConfigStore;
import com.alvero.hcbase.common.ShareText;
import com.alvero.hcbase.manager.FavoriteSource;
import com.alvero.hcbase.manager.ProgressTracker;
import com.alvero.hcbase.manager.theme.ThemeStyle;
import com.alvero.hcbase.settings.AppSettings;
import com.alvero.hcbase.sound.SoundPlayer;
import com.alvero.hcbase.util.DisposableUtils;
import com.alvero.hcbase.util.HistoryManager;
import com.alvero.hcbase.util.ShareUtils;
import com.alvero.hcbase.util.StringUtils;
import com.alvero.hcbase.util.WortChecker;
import com.alvero.hcbase.util.WortStats;
import com.alvero.hcbase.ui.BrowserActivity;
import com.alvero.hcbase.ui.fragment.BaseCompatFragment;
import com.alvero.hcbase.widget.GuideTip;
import com.alvero.hcbase.widget.guide.GuideBuilder;
import com.alvero.hcbase.widget.guide.GuideView;
import com.alvero.hcdictbase.R2;
import com.alvero.hcdictbase.adapter.WordDetailAdapter;
import com.alvero.hcdictbase.ui.JaInflectorActivity;
import com.alvero.mojidict.Models.Wort;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WordDetailFragment extends BaseCompatFragment {

    private WordDetailAdapter mAdapter;
    private RecyclerView recyclerView;

    private View bottomToolBar;
    private ImageView closeView;
    private ImageView foldUnFoldView;
    private ImageView browseWebView;
    private ImageView add2favBtn;
    private ImageView shareWordView;
    private ImageView jaInflectorBtn;

    private Context context;
    /**
     * Picks the user database: "30" is the default and is kept when the argument is empty, "30"
     * and "31" choose where the view count goes, and "2" hides the favorite button; it is also
     * passed with each favorite query.
     */
    private String userDBType = "30";
    /**
     * Becomes true only after a lookup returns a verb type and a non-empty inflection list, after
     * which loadInfelctorTask skips further lookups.
     */
    private boolean hasJaForm = false;
    /**
     * Filled by the inflection lookup; the inflector button does nothing while it is null.
     */
    private VerbType verbType = null;
    /**
     * Static, so every instance of this fragment shares one worker thread and lookups from several
     * pages run one after another.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    private Disposable disposable;
    private Handler handler;
    private Wort mWord;
    /**
     * Read once when the fragment is constructed; loadTheme and updateFavBtn draw from it.
     */
    private ThemeStyle wordDetailTheme =  ConfigStore.getInstance().getTheme("word_detail_theme", ThemeStyle.class);
    /**
     * Built only the first time the inflector guide is shown, otherwise null.
     */
    private GuideView newJaInflectorGuide;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so the delayed lookup starts from the UI thread; onDestroy
        // clears its queue.
        handler = new Handler(Looper.getMainLooper());
        Bundle args = getArguments();
        if (args != null) {
            String targetId = args.getString("com.alvero.mojidict.extra.obj.id");
            String queryText = args.getString("com.alvero.mojidict.extra.obj.name");
            // Shadows the field, which changes only when this argument is non-empty.
            String userDBType = args.getString("com.alvero.mojidict.extra.user_db_type");
            if (!TextUtils.isEmpty(userDBType)) {
                this.userDBType = userDBType;
            }
            // mWord stays null when there are no arguments or the lookup returns null, and the
            // rest of the page checks for that.
            mWord = WortRepository.getWort(DbManager.mainDb(true).realm, targetId, queryText);
            //记录历史
            if (mWord != null) {
                // History always goes to user database 30, whatever userDBType holds.
                HistoryManager.getInstance().record(DbManager.userDb30(true).realm, mWord);
            }
        }
    }

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {

        // The inflated view is kept, so a recreated view reuses the same hierarchy; onViewCreated
        // still runs each time and rebinds the adapter and listeners.
        if(view == null) {
            view = inflater.inflate(R2.layout.fragment_word_detail, null);
        }

        // A View can't be added to a second parent, so the reused view is detached from its old
        // container first.
        if(view.getParent() != null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R2.id.wordDetailsRecyclerView);
        if (mWord != null) {
            // Any other type, such as "2", records no view; since onViewCreated runs on each view
            // creation, the count rises again whenever the view is rebuilt.
            if ("30".equalsIgnoreCase(userDBType)) {
                // 更新浏览数量
                WortStats.updateView(DbManager.userDb30(true).realm, mWord);
            } else if ("31".equalsIgnoreCase(userDBType)) {
                // 更新浏览数量
                WortStats.updateView(DbManager.userDb31(true).realm, mWord);
            }
            // Without a word no adapter is set, but the toolbar below is still wired so the close
            // button works.
            mAdapter = new WordDetailAdapter(mWord);
            recyclerView.setItemAnimator(mAdapter.getItemAnimator());
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        prepareComponents(view);
    }

    /**
     * Needs onViewCreated first, because the lookup's result writes to jaInflectorBtn.
     */
    public void loadTask() {
        loadInfelctorTask();
        autoPlaySoundTask();
    }

    private void autoPlaySoundTask() {
        FragmentActivity activity = getActivity();
        if(activity == null){
            return;
        }
        // Plays only when the setting is on and the fragment has an activity.
        if(AppSettings.getInstance().isAutoPlaySound()){
            SoundPlayer.getInstance().play(activity,mWord,true);
        }
    }

    private void loadInfelctorTask(){
        // After inflections have been found once, later calls skip the lookup. A word with none is
        // looked up again on each call, and a page without a word has nothing to look up.
        if (hasJaForm || mWord == null) {
            return;
        }
        // Cancels a lookup still running from an earlier call before posting a new one.
        DisposableUtils.dispose(disposable);
        // The lookup starts 200 ms after this call; onDestroy removes it if the page goes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Subscription and map run on the shared EXECUTOR thread, and accept runs on the
                // main thread, so views are touched only there.
                disposable = Observable.just(mWord.getPk())
                        .map(new Function<String, Pair<VerbType, List<InflectionItem>>>() {
                            @Override
                            public Pair<VerbType, List<InflectionItem>> apply(String pk) {
                                // Opens a Realm on the worker thread instead of reusing the one
                                // from onCreate, since Realm instances belong to the thread that
                                // opened them, and closes it on each return path.
                                Realm realm = DbManager.mainDb(false).realm;
                                Wort wort = WortRepository.getWort(realm, pk, "Wort");
                                // A missing or non-Japanese word yields a pair of nulls, which the
                                // subscriber reads as no inflections and hides the button.
                                if (wort == null) {
                                    RealmUtils.close(realm);
                                    return new Pair<>(null, null);
                                }
                                if (!WortChecker.isJapanese(wort)) {
                                    RealmUtils.close(realm);
                                    return new Pair<>(null, null);
                                }
                                boolean isVerb = WortChecker.isVerb(wort);
                                // The spelling is read before the Realm is closed, because managed
                                // Realm objects can't be read after their Realm closes.
                                String spell = wort.getSpell();
                                RealmUtils.close(realm);
                                return JaInflectionHelper.getInflections(
                                        spell,
                                        isVerb ? VerbType.fromSpell(spell) : null);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.from(EXECUTOR))
                        .subscribe(new Consumer<Pair<VerbType, List<InflectionItem>>>() {
                            @Override
                            public void accept(Pair<VerbType, List<InflectionItem>> data) {
                                if (data != null) {
                                    verbType = data.first;
                                    List<InflectionItem> inflections = data.second;
                                    // The button shows only when the result has both a verb type
                                    // and a non-empty list; any other result hides it and leaves
                                    // hasJaForm false so the next call looks again.
                                    if (inflections == null || inflections.isEmpty() || verbType == null) {
                                        jaInflectorBtn.setVisibility(View.GONE);
                                        hasJaForm = false;
                                    } else {
                                        hasJaForm = true;
                                        jaInflectorBtn.setVisibility(View.VISIBLE);
                                        // The shown flag is saved before the guide is built, so
                                        // the guide appears at most once, on the first word that
                                        // has inflections.
                                        if(!AppSettings.getInstance().isJaGuideShown()){
                                            AppSettings.getInstance().setJaGuideShown(true);
                                            GuideBuilder builder = new GuideBuilder();
                                            newJaInflectorGuide = builder.anchorTo(jaInflectorBtn)
                                                    .setMaxWidth(180)
                                                    .setCancelable(true)
                                                    .setFullscreen(true)
                                                    .setShowArrow(false)
                                                    .setBackgroundColor(R2.color.fav_guide_fulling_color)
                                                    .setTip(new GuideTip(context, R2.string.ja_inflector_guide) {
                                                        @Override
                                                        public int getAnchor() {
                                                            return 2;
                                                        }

                                                        @Override
                                                        public int getFitPosition() {
                                                            return 48;
                                                        }
                                                    })
                                                    .build();
                                            newJaInflectorGuide.setAutoDismiss(true);
                                            // Shown 200 ms later through the button's own post
                                            // queue.
                                            jaInflectorBtn.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    newJaInflectorGuide.show(getActivity());
                                                }
                                            },200);
                                        }

                                    }
                                } else {
                                    jaInflectorBtn.setVisibility(View.GONE);
                                    hasJaForm = false;
                                }
                            }
                        });
            }
        }, 200);
    }

    private void prepareComponents(View view) {
        browseWebView = view.findViewById(R2.id.word_details_toolbar_browse_web);
        browseWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWord == null) {
                    return;
                }
                Intent intent = BrowserActivity.createIntent(context, mWord.getSpell());
                startActivity(intent);
            }
        });

        foldUnFoldView = view.findViewById(R2.id.word_details_toolbar_fold_unfold);
        foldUnFoldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.toggleFold();
                }
            }
        });

        add2favBtn = view.findViewById(R2.id.word_details_toolbar_star_unstar);
        // Sets the icon before the listener exists, so the first frame shows the current favorite
        // state.
        updateFavBtn();
        add2favBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWord == null) {
                    return;
                }
                // The word is identified by userDBType, TYPE_WORD and its pk; the callback
                // re-reads the state to redraw the icon once the toggle reports done.
                ProgressTracker.getInstance().toggleFavorite(
                        FavoriteSource.of(getActivity(), 0),
                        userDBType,
                        HistoryManager.TYPE_WORD,
                        mWord.getPk(),
                        getFragmentManager(),
                        new ProgressTracker.Callback() {
                            @Override
                            public void onDone(String targetId, int contentType, String folderId) {
                                updateFavBtn();
                            }
                        });
            }
        });
        // Hidden for user type "2" or whenever favorites are disabled.
        if ("2".equalsIgnoreCase(userDBType)
                || !ProgressTracker.getInstance().isFavEnabled()) {
            add2favBtn.setVisibility(View.GONE);
        } else {
            add2favBtn.setVisibility(View.VISIBLE);
        }

        closeView = view.findViewById(R2.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Activity act = getActivity();
                // Returns without going back when the host is already destroyed.
                if(act.isDestroyed()){
                    return;
                }
                act.onBackPressed();
            }
        });

        bottomToolBar = view.findViewById(R2.id.bottom_normal_bar);
        jaInflectorBtn = view.findViewById(R2.id.jaInflectorBtn);
        jaInflectorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap also closes the first-time guide if it was built.
                if(newJaInflectorGuide != null){
                    newJaInflectorGuide.dismiss();
                }
                // verbType is set only by a finished lookup, so taps before loadTask delivers a
                // result do nothing.
                if (verbType == null) {
                    return;
                }
                Intent intent = JaInflectorActivity.createIntent(v.getContext(),mWord.getPk(),verbType.getConjugation(),verbType.getGroup());
                startActivity(intent);
            }
        });

        shareWordView = view.findViewById(R2.id.word_details_toolbar_share);
        shareWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWord == null) {
                    return;
                }
                // Gives the formal title, header, link, footer and, on a new line, the brief; the
                // link is Constants.WORD_LINK_PREFIX with the pk appended directly, so pk abc
                // gives the prefix followed by abc.
                String shareText = StringUtils.format("%s %s %s%s %s\n%s", mWord.formalTitle(), ShareText.HEADER, Constants.WORD_LINK_PREFIX, mWord.getPk(), ShareText.FOOTER,mWord.generateBrief());
                ShareUtils.share(v.getContext(), shareText);
            }
        });
    }

    private void updateFavBtn() {
        boolean added = ProgressTracker.getInstance().isFavorited(
                userDBType, HistoryManager.TYPE_WORD, mWord != null ? mWord.getPk() : "");
        // Not favorited shows the star tinted by the theme; favorited clears the tint so the
        // unstar icon keeps its own colors.
        if (!added) {
            add2favBtn.setImageTintList(wordDetailTheme.getIconTint(context));
            add2favBtn.setImageResource(R2.drawable.ic_action_star);
        } else {
            add2favBtn.setImageTintList(null);
            add2favBtn.setImageResource(R2.drawable.ic_action_unstar);
        }
    }

    /**
     * Needs prepareComponents to have run. recyclerView is bound with or without a word. The
     * favorite and inflection buttons are not tinted here.
     */
    @Override
    protected void loadTheme() {
        recyclerView.setBackground(wordDetailTheme.getListBackground(context));
        bottomToolBar.setBackground(wordDetailTheme.getPanelBackground(context));

        closeView.setImageTintList(wordDetailTheme.getIconTint(context));
        foldUnFoldView.setImageTintList(wordDetailTheme.getIconTint(context));
        browseWebView.setImageTintList(wordDetailTheme.getIconTint(context));
        shareWordView.setImageTintList(wordDetailTheme.getIconTint(context));

        closeView.setBackground(wordDetailTheme.getButtonBackground(context));
        foldUnFoldView.setBackground(wordDetailTheme.getButtonBackground(context));
        browseWebView.setBackground(wordDetailTheme.getButtonBackground(context));
        add2favBtn.setBackground(wordDetailTheme.getButtonBackground(context));
        shareWordView.setBackground(wordDetailTheme.getButtonBackground(context));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        updateStatus();
        // Drops the pending 200 ms lookup post, and the disposal stops a running one from writing
        // to the views.
        handler.removeCallbacksAndMessages(null);
        DisposableUtils.dispose(disposable);
    }

    public void updateStatus(){
        // Public so the host can close the guide too; does nothing if the guide was never built.
        if(newJaInflectorGuide != null){
            newJaInflectorGuide.dismiss();
        }
    }

}
