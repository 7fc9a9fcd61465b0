// Stand-in for SmartRefreshLayout (io.github.scwang90): its published builds use the old android.support classes,
// which do not fit AndroidX. It hands the work on to AndroidX's SwipeRefreshLayout; there is no load-more footer.
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Empty here, unlike SmartRefreshLayout, which turns its load-more footer on or off.
     */
    public void setEnableLoadMore(boolean enabled) {
    }

    public void autoRefreshAnimationOnly() {
        setRefreshing(true);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
