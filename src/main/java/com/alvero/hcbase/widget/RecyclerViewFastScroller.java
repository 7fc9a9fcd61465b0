/*
 * Keeps a handle view in step with a RecyclerView in both directions. A scroll listener moves the
 * handle to the list's scroll fraction, and touches on this layout turn a vertical position into
 * an adapter position to scroll to. setLayoutViews must run first to inflate the handle and
 * bubble, and setRecyclerView attaches the list. The handle's selected state marks a drag in
 * progress, so list scrolls caused by the drag don't pull the handle back.
 */
package com.alvero.hcbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A handle beside a list that follows its scrolling and, when dragged, scrolls it.
 */
public class RecyclerViewFastScroller extends LinearLayout {
    private RecyclerView recyclerView;
    private View handle;
    private View bubble;

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Children are not clipped to their bounds, so the bubble may draw beyond its own box.
        setClipChildren(false);
    }

    public void setLayoutViews(int layoutId, int bubbleId, int handleId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        bubble = findViewById(bubbleId);
        handle = findViewById(handleId);
        // The bubble is shown only while a drag is under way.
        bubble.setVisibility(INVISIBLE);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // During a drag the touch code places the handle, so list scrolling leaves it
                // alone.
                if (handle == null || handle.isSelected()) {
                    return;
                }
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                // With nothing to scroll the fraction is 0; otherwise a range of 1000 and an
                // offset of 250 give 0.25.
                float proportion = range <= 0 ? 0 : rv.computeVerticalScrollOffset() / (float) range;
                // The handle travels this view's height minus its own, so at 1.0 its bottom meets
                // the layout's bottom.
                handle.setY(proportion * (getHeight() - handle.getHeight()));
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the handle, list and adapter are all set, touches fall through to LinearLayout's
        // own handling.
        if (handle == null || recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handle.setSelected(true);
                bubble.setVisibility(VISIBLE);
                // The touch Y becomes a fraction of the height clamped to 0..1, so dragging past
                // either end stays at that end.
                float proportion = Math.max(0, Math.min(1, event.getY() / getHeight()));
                handle.setY(proportion * (getHeight() - handle.getHeight()));
                int count = recyclerView.getAdapter().getItemCount();
                // With 100 items, 0.5 goes to position 50, and at 1.0 the product 100 is capped to
                // the last position, 99.
                recyclerView.scrollToPosition(Math.min(count - 1, (int) (proportion * count)));
                return true;
            default:
                // Any other action, UP and CANCEL included, ends the drag, so the scroll listener
                // follows the list again.
                handle.setSelected(false);
                bubble.setVisibility(INVISIBLE);
                return true;
        }
    }
}
