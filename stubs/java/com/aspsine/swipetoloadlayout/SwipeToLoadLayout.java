// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout.SwipeToLoadLayout), which no
// registry here serves. A FrameLayout around the child with id swipe_target: pulling down while
// that child is at its top starts a refresh, pulling up while it is at its bottom starts loading
// more; setRefreshing(true)/setLoadingMore(true) call the listener when they switch the state on.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private float downY;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * No header or footer view moves or shows here, and the gesture is never intercepted, unlike
     * the real layout, which drags its swipe_refresh_header and swipe_load_more_footer children
     * with the finger.
     */
    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        if (start && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        boolean start = loadingMore && !this.loadingMore;
        this.loadingMore = loadingMore;
        if (start && loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View target = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
            float dy = ev.getY() - downY;
            if (target != null && dy > touchSlop && refreshListener != null && !target.canScrollVertically(-1)) {
                setRefreshing(true);
            } else if (target != null && -dy > touchSlop && loadMoreListener != null && !target.canScrollVertically(1)) {
                setLoadingMore(true);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
