/*
 * Assigns three view fields of a SearchHistoryActivity from the given source view. Each field is
 * set by passing its resource id, a field description and the expected view class to Utils.a, and
 * unbind nulls all three again.
 */
package com.alvero.mojidict.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalveno.base.widget.MojiRecyclerView;
import com.alvero.hcbase.widget.MojiToolbar;
import com.alvero.mojidict.R;

public class SearchHistoryActivity_ViewBinding implements Unbinder {
    private SearchHistoryActivity target;

    @UiThread
    public SearchHistoryActivity_ViewBinding(SearchHistoryActivity target, View source) {
        this.target = target;

        target.ivDel = Utils.a(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
        target.toolbar = Utils.a(source, R.id.toolbar, "field 'toolbar'", MojiToolbar.class);
        target.flHistory = Utils.a(source, R.id.fl_history, "field 'flHistory'", MojiRecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchHistoryActivity target = this.target;
        // Unbinding works once; the target reference is cleared before the fields, so a second
        // call finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDel = null;
        target.toolbar = null;
        target.flHistory = null;
    }
}
