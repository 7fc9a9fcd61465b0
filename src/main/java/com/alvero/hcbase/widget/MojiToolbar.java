/*
 * Wraps the AndroidX Toolbar with a title setter and a switch for the navigation back arrow.
 */
package com.alvero.hcbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.alvero.hcbase.R;

/**
 * The app's toolbar: a title and, where the page has one, a back button.
 */
public class MojiToolbar extends Toolbar {

    public MojiToolbar(Context context) {
        super(context);
    }

    public MojiToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void showBackButton(boolean show, View.OnClickListener onBack) {
        // show decides both the icon and the listener, so the arrow and its click handler always
        // change together; the arrow is AppCompat's back drawable.
        setNavigationIcon(show ? R.drawable.abc_ic_ab_back_material : 0);
        setNavigationOnClickListener(show ? onBack : null);
    }
}
