/*
 * A RecyclerView subclass with no behaviour of its own; the two constructors let it be built in
 * code or inflated from XML.
 */
package com.zalveno.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list view.
 */
public class MojiRecyclerView extends RecyclerView {

    public MojiRecyclerView(Context context) {
        super(context);
    }

    public MojiRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
