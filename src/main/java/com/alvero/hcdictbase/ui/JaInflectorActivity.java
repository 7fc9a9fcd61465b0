/*
 * Shows the conjugated forms of one Japanese word, grouped under sticky headers with a fast
 * scroller. onCreate reads the word's key, verb type and description from the extras that
 * createIntent writes. It finishes if the key is empty or no word is found; otherwise it sets up
 * the views and starts loadInflections. The forms are computed on a new thread from a fresh lookup
 * of the word and handed to the adapter on the main thread. The subscription is disposed before
 * each load and again in onDestroy.
 */
package com.alvero.hcdictbase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.util.RealmUtils;
import com.zalveno.mojidict.inflection.ja.InflectionForm;
import com.zalveno.mojidict.inflection.ja.InflectionItem;
import com.zalveno.mojidict.inflection.ja.InflectionItems;
import com.zalveno.mojidict.inflection.ja.InflectionOptions;
import com.zalveno.mojidict.inflection.ja.JaInflector;
import com.alvero.hcbase.ui.BaseActivity;
import com.alvero.hcbase.util.DisposableUtils;
import com.alvero.hcbase.widget.RecyclerViewFastScroller;
import com.alvero.hcdictbase.R2;
import com.alvero.hcdictbase.adapter.InflectionAdapter;
import com.alvero.mojidict.Models.Wort;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.zalveno.mojidict.repository.WortRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class JaInflectorActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private RecyclerView recyclerView;
    private RecyclerViewFastScroller fastScroller;
    private InflectionAdapter adapter;
    private Disposable subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_ja_inflector);

        String objId = getIntent().getStringExtra("obj_id");
        // When the extra is absent the verb type defaults to 0, so the extra inflection options
        // are not used.
        int verbType = getIntent().getIntExtra("verb_type", 0);
        String verbDesc = getIntent().getStringExtra("verb_desc");
        if (TextUtils.isEmpty(objId)) {
            finish();
            return;
        }

        // This lookup runs on the main thread. It only confirms that the word exists and supplies
        // the title; the inflections come from a second lookup on a worker thread.
        Wort wort = WortRepository.getWort(DbManager.mainDb(true).realm, objId, "Wort");
        if (wort == null) {
            finish();
            return;
        }

        setupViews(wort, verbDesc);
        // verb type 30 takes the extra inflection options
        loadInflections(wort, verbType == 30);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter stays null when onCreate finished early, so this check stops a closing activity
        // from failing here.
        if (null != adapter) {
            adapter.refresh();
        }
    }

    private void setupViews(Wort wort, String verbDesc) {
        toolbar = findViewById(R2.id.toolbar);
        initToolbar(toolbar);
        titleView = findViewById(R2.id.title);
        // The format argument joins the spelling and the description with full-width parentheses.
        // For example, spelling "A" and description "B" give "A（B）".
        titleView.setText(getString(R2.string.ja_inflector_title,
            wort.getSpell() + "（" + verbDesc + "）"));

        toolbar.setNavigationIcon(R2.drawable.ic_arrow_white_back);

        recyclerView = findViewById(R2.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fastScroller = findViewById(R2.id.fastScroller);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setLayoutViews(R2.layout.recycler_view_fast_scroller__fast_scroller,
            R2.id.fastscroller_bubble, R2.id.fastscroller_handle);
        adapter = new InflectionAdapter();
        // The decoration reads its headers from the adapter, so the adapter is created before both
        // the decoration and setAdapter.
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        recyclerView.setAdapter(adapter);
    }

    private void loadInflections(Wort wort, boolean needPreferKanji) {
        // Any earlier load is disposed first, so only one result can reach setItems.
        DisposableUtils.dispose(subscription);
        // Only the primary key goes to the worker thread, because Realm objects belong to the
        // thread that loaded them. The word is looked up again there, in that thread's own Realm.
        subscription = Observable.just(wort.getPk())
            .map(new Function<String, List<InflectionItem>>() {
                @Override
                public List<InflectionItem> apply(String objId) throws Exception {
                    List<InflectionItem> datas = new ArrayList<>();
                    Realm realm = DbManager.mainDb(false).realm;
                    Wort wort = WortRepository.getWort(realm, objId, "Wort");
                    if (wort == null) {
                        // The Realm is closed on both return paths. If the word has been deleted
                        // since onCreate, the result is an empty list.
                        RealmUtils.close(realm);
                        return datas;
                    }

                    String word = wort.getSpell();
                    // Only the second field of inflect's result, the forms, is used. The options
                    // are null unless needPreferKanji is set.
                    List<InflectionForm> forms = JaInflector.inflect(word,
                        needPreferKanji ? InflectionOptions.forSpell(word) : null).second;
                    RealmUtils.close(realm);
                    return InflectionItems.fromForms(forms);
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(new Consumer<List<InflectionItem>>() {
                @Override
                public void accept(List<InflectionItem> list) throws Exception {
                    // observeOn delivers this call on the main thread, so the adapter can be
                    // updated here.
                    setItems(list);
                }
            });
    }

    private void setItems(List<InflectionItem> data) {
        adapter.setItems(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps a result that arrives after destruction from reaching the adapter.
        DisposableUtils.dispose(subscription);
    }

    /**
     * The keys written here must match the ones onCreate reads. obj_id is required; the other two
     * may be left out.
     */
    public static Intent createIntent(Context src, String objId, int verbType, String verbDesc) {
        Intent intent = new Intent(src, JaInflectorActivity.class);
        intent.putExtra("obj_id", objId);
        intent.putExtra("verb_type", verbType);
        intent.putExtra("verb_desc", verbDesc);
        return intent;
    }

    @Override
    public String getScreenName() {
        return "JaInflectorActivity";
    }
}
