/*
 * A centred text view that shows the retry text by default and runs a given callback when tapped.
 */
package com.alvero.mojidict.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.alvero.mojidict.R;

/**
 * Shown in place of an empty list; a tap tries the load again.
 */
public class MojiNewEmptyView extends AppCompatTextView {

    public MojiNewEmptyView(Context context) {
        this(context, null);
    }

    public MojiNewEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.empty_retry);
        setGravity(Gravity.CENTER);
    }

    public void setRefreshCallBack(final Runnable callback) {
        // Replaces any earlier click listener. The callback must not be null, because it is run
        // without a check.
        setOnClickListener(v -> callback.run());
    }
}
