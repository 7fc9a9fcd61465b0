/*
 * Turns a GuideBuilder's settings into a PopupWindow holding a single TextView, placed against the
 * anchor when show runs. The popup is built anew on each show and kept so that dismiss can close
 * it. setAutoDismiss must come before show to take effect.
 */
package com.alvero.hcbase.widget.guide;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A bubble with the tip's text beside its anchor view; a tap on it (or outside, when cancelable)
 * closes it.
 */
public class GuideView {
    private final GuideBuilder builder;
    private PopupWindow popup;
    private boolean autoDismiss;

    GuideView(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void show(Activity activity) {
        // A popup needs the anchor's window token, so nothing is shown for a finishing activity or
        // an anchor not yet attached to a window.
        if (activity == null || activity.isFinishing() || builder.anchor.getWindowToken() == null) {
            return;
        }
        int background = builder.backgroundColor;
        try {
            // A valid colour resource id is resolved with the theme; any other value throws
            // NotFoundException and is kept as an ARGB colour.
            background = activity.getResources().getColor(background, activity.getTheme());
        } catch (Resources.NotFoundException notAResource) {
            // an ARGB colour already
        }
        TextView text = new TextView(activity);
        text.setText(builder.tip.getText());
        text.setTextColor(Color.WHITE);
        // 12 dp of padding, for example 36 px at density 3.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setMaxWidth((int) (builder.maxWidthDp * activity.getResources().getDisplayMetrics().density));
        text.setBackgroundColor(background);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(builder.cancelable);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (autoDismiss) {
            text.setOnClickListener(v -> dismiss());
        }
        // Measured without limits before showing, so its height is known for the offset below.
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For a tip above the anchor (side 2), the drop-down is moved up by the anchor's height
        // plus the bubble's, so 40 and 60 px give -100 and the bubble's bottom meets the anchor's
        // top. Every other side keeps the spot just below the anchor.
        int yOffset = builder.tip.getAnchor() == 2 ? -(builder.anchor.getHeight() + text.getMeasuredHeight()) : 0;
        // The tip's gravity aligns the bubble horizontally against the anchor.
        popup.showAsDropDown(builder.anchor, 0, yOffset, builder.tip.getFitPosition());
    }

    public void dismiss() {
        // Does nothing before show or after the popup has closed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
