/*
 * Looks up a stored item for the current account by the object id that start put in the intent. It
 * shows the item's title in the toolbar and loads its URL in a web view that fills the page. When
 * no item matches, the activity closes at once.
 */
package com.alvero.mojidict.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.hcbase.widget.MojiWebView;
import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.db.GGItemDao;
import com.zalveno.mojidict.core.model.GGItem;

/**
 * Shows one ad: its title over its page.
 */
public class GGDetailActivity extends BaseCompatActivity {
    private static final String EXTRA_OBJECT_ID = "gg_object_id";

    public static void start(Context context, String objectId) {
        context.startActivity(new Intent(context, GGDetailActivity.class).putExtra(EXTRA_OBJECT_ID, objectId));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GGItem item = GGItemDao.findItem(CoreManager.getInstance().getAccount(), getIntent().getStringExtra(EXTRA_OBJECT_ID));
        // A missing or stale id leaves nothing to show, so the activity finishes before any view
        // is built.
        if (item == null) {
            finish();
            return;
        }
        setTitle(item.getTitle());
        setupToolbar(findViewById(com.alvero.hcbase.R.id.base_toolbar));
        MojiWebView page = new MojiWebView(this);
        // Settings are applied before loadUrl so that the first load already uses them.
        page.initSettings();
        page.loadUrl(item.getUrl());
        setRootView(page, true);
    }
}
