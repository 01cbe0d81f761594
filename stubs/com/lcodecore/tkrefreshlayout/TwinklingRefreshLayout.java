// Stand-in for com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout (TwinklingRefreshLayout library,
// not served by any registry). A FrameLayout around one list child: a downward drag while the list is
// at its top calls onRefresh, an upward drag while the list cannot scroll further down calls
// onLoadMore (when load-more is enabled). The header and bottom views are not drawn.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private int pull; // 1 下拉刷新, -1 上拉加载, 0 无

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View headerView) {
    }

    public void setBottomView(View bottomView) {
    }

    public void setOverScrollRefreshShow(boolean show) {
    }

    public void setEnableOverScroll(boolean enable) {
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /**
     * 开始刷新，效果和手动下拉一样 (posted, as the real view starts it after layout); a refresh already
     * under way is not started again.
     */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        new Handler(Looper.getMainLooper()).post(() -> listener.onRefresh(this));
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Any drag past the touch slop starts a refresh or load on release, while the real layout
        // refreshes only when pulled beyond the header height.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && !loadingMore) {
            if (pull == 1) {
                refreshing = true;
                listener.onRefresh(this);
            } else if (pull == -1) {
                loadingMore = true;
                listener.onLoadMore(this);
            }
        }
        return true;
    }

    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    float dy = ev.getY() - downY;
                    View list = getChildAt(0);
                    if (dy > touchSlop && enableRefresh && !list.canScrollVertically(-1)) {
                        pull = 1;
                    } else if (dy < -touchSlop && enableLoadmore && !list.canScrollVertically(1)) {
                        pull = -1;
                    }
                }
                break;
        }
    }
}
