package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: a small
 * working replacement with only the members the app calls. A vertical layout around its one content
 * view (the first child in XML), with the header above and the footer below; the header shows while
 * refreshing, the footer while loading more and once there is no more data.
 * <p>
 * Refresh starts with {@link #autoRefresh()} or a pull down (past 60dp) while the content is at its
 * top, unless setEnableRefresh(false). Load more starts with a pull up (past 60dp) while the content
 * is at its end, or, with setEnableAutoLoadMore(true), as soon as the content is scrolled to its end:
 * a test does it as a user would, e.g. {@code recyclerView.scrollBy(0, 100000)} (or
 * scrollToPosition(last) and a layout pass) on a list longer than the screen. Each start calls its
 * listener once; the state lasts until a finish call (finish calls may come from any thread). After
 * {@link #finishLoadMoreWithNoMoreData()} no load starts until the next refresh starts. While
 * refreshing or loading the other one doesn't start.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, autoLoadMore = true, disableWhenRefresh, disableWhenLoading;
    private boolean refreshing, loading, noMoreData;
    private int footerHeight = -2;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            content.setLayoutParams(new LayoutParams(-1, 0, 1f));
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (autoLoadMore && atEnd() && content.canScrollVertically(-1)) {
                    startLoadMore();
                }
            });
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        removeView(this.header);
        this.header = header;
        addView(header, 0, new LayoutParams(-1, -2));
        update();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        this.footer = footer;
        addView(footer, new LayoutParams(-1, footerHeight));
        update();
        return this;
    }

    /** The footer's height in dp. */
    public RefreshLayout setFooterHeight(float dp) {
        footerHeight = (int) (dp * getResources().getDisplayMetrics().density);
        if (footer != null) {
            footer.getLayoutParams().height = footerHeight;
            footer.requestLayout();
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        autoLoadMore = enabled;
        return this;
    }

    /** Accepted for the app's calls; here the content always stays scrollable after a load. */
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        return this;
    }

    /** With true, touches don't reach the content while refreshing. */
    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableWhenRefresh = disable;
        return this;
    }

    /** With true, touches don't reach the content while loading more. */
    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableWhenLoading = disable;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** Starts a refresh as a pull would; false when refresh is off or something is in progress. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        update();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public RefreshLayout finishRefresh(boolean success) {
        return later(0, () -> refreshing = false);
    }

    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /** Ends the load after the given delay in ms. */
    public RefreshLayout finishLoadMore(int delayed) {
        return later(delayed, () -> loading = false);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return later(0, () -> loading = false);
    }

    /** Ends the load and starts no other until the next refresh. */
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return later(0, () -> {
            loading = false;
            noMoreData = true;
        });
    }

    private RefreshLayout later(long delay, Runnable change) {
        Runnable r = () -> {
            change.run();
            update();
        };
        if (delay <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.postDelayed(r, delay);
        }
        return this;
    }

    private void startLoadMore() {
        if (loading || refreshing || noMoreData || loadMoreListener == null) {
            return;
        }
        loading = true;
        update();
        loadMoreListener.onLoadMore(this);
    }

    private boolean atEnd() {
        return content != null && !content.canScrollVertically(1);
    }

    private void update() {
        if (header != null) {
            header.setVisibility(refreshing ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.setText(noMoreData ? "没有更多数据了" : "正在加载...");
            footer.setVisibility(loading || noMoreData ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if ((refreshing && disableWhenRefresh) || (loading && disableWhenLoading)) {
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && pullAccepted(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > 60 * getResources().getDisplayMetrics().density && pullAccepted(dy)) {
                if (dy > 0) {
                    autoRefresh();
                } else {
                    startLoadMore();
                }
            }
        }
        return true;
    }

    /** A pull down at the top (refresh on), or a pull up at the end. */
    private boolean pullAccepted(float dy) {
        if (content == null || dy == 0) {
            return false;
        }
        return dy > 0 ? enableRefresh && !content.canScrollVertically(-1) : atEnd();
    }
}
