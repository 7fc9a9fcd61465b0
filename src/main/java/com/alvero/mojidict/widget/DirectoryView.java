/*
 * Keeps two page views in one frame and shows one of them by the parity of a depth counter: even
 * depths show the first page, odd depths the second. Each move changes depth by one, so the two
 * pages take turns. Both pages must be set before showNext or showPrevious is called.
 */
package com.alvero.mojidict.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Two pages that take turns as the user goes one folder deeper or back: the page about to show is
 * handed to the listener first, so it can be filled.
 */
public class DirectoryView extends FrameLayout {
    private View firstView;
    private View secondView;
    private DirectoryChangeListener listener;
    /**
     * Starts at 0, so the first page is visible at the start; it has no upper bound.
     */
    private int depth;

    public interface DirectoryChangeListener {
        void onBeforeChange(int leftOff, boolean isLeftIndex, View toView);

        void onAfterChange(int leftOff, boolean isLeftIndex);
    }

    public DirectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static void set(FrameLayout parent, View page, boolean visible) {
        // A page is added only once, so setting a view that is already attached only updates its
        // visibility.
        if (page.getParent() == null) {
            parent.addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        page.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFirstView(View view) {
        firstView = view;
        set(this, view, depth % 2 == 0);
    }

    public void setSecondView(View view) {
        secondView = view;
        set(this, view, depth % 2 == 1);
    }

    public void setViewChangeListener(DirectoryChangeListener listener) {
        this.listener = listener;
    }

    private void change(int to, boolean back) {
        int from = depth;
        // e.g. moving from depth 1 to 2 picks firstView, which is hidden until now and can be
        // refilled for the deeper level.
        View toView = to % 2 == 0 ? firstView : secondView;
        if (listener != null) {
            // leftOff receives the old depth and isLeftIndex tells whether this is a move back;
            // depth still holds the old value at this point.
            listener.onBeforeChange(from, back, toView);
        }
        depth = to;
        firstView.setVisibility(depth % 2 == 0 ? VISIBLE : GONE);
        secondView.setVisibility(depth % 2 == 1 ? VISIBLE : GONE);
        if (listener != null) {
            listener.onAfterChange(from, back);
        }
    }

    /** Goes one level deeper. */
    public void showNext() {
        change(depth + 1, false);
    }

    /** Goes one level back; false at the first level. */
    public boolean showPrevious() {
        if (depth == 0) {
            return false;
        }
        change(depth - 1, true);
        return true;
    }
}
