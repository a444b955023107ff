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
 * working replacement with the members the app calls. A vertical layout: header, its content (the
 * first child in XML), footer; the header shows while refreshing, the footer while loading more or
 * once there is no more data.
 * <p>
 * Refresh: autoRefresh(), or a drag down of over 60dp while the content is at its top (unless
 * setEnableRefresh(false)). Load more: a drag up of over 60dp while the content is at its end, or
 * with auto load more (on by default) a scroll that brings the content to its end. Each start
 * calls its listener once, and lasts until a finish call (from any thread). After
 * finishLoadMoreWithNoMoreData no load starts until the next refresh starts.
 * setEnableScrollContentWhenLoaded and setDisableContentWhen* are accepted: the content always stays usable.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true, autoLoadMore = true, refreshing, loading, noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        content.setLayoutParams(new LayoutParams(-1, 0, 1f));
        content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            if (autoLoadMore && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                startLoadMore();
            }
        });
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        removeView(this.header);
        addView(this.header = header, 0, new LayoutParams(-1, -2));
        return update();
    }

    @Override
    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        removeView(this.footer);
        addView(this.footer = footer, new LayoutParams(-1, -2));
        return update();
    }

    /** The footer's height in dp, once setRefreshFooter has added it. */
    public RefreshLayout setFooterHeight(float dp) {
        footer.getLayoutParams().height = (int) (dp * getResources().getDisplayMetrics().density);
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

    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        return this;
    }

    public RefreshLayout setDisableContentWhenRefresh(boolean disable) {
        return this;
    }

    public RefreshLayout setDisableContentWhenLoading(boolean disable) {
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

    /** Starts a refresh as a drag would; false when refresh is off or something is in progress. */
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
        return finishLoadMore(0);
    }

    /** Ends the load after the given delay in ms. */
    public RefreshLayout finishLoadMore(int delayed) {
        return later(delayed, () -> loading = false);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0);
    }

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
        if (!loading && !refreshing && !noMoreData && loadMoreListener != null) {
            loading = true;
            update();
            loadMoreListener.onLoadMore(this);
        }
    }

    private RefreshLayout update() {
        if (header != null) {
            header.setVisibility(refreshing ? VISIBLE : GONE);
        }
        if (footer != null) {
            footer.setText(noMoreData ? "没有更多数据了" : "正在加载...");
            footer.setVisibility(loading || noMoreData ? VISIBLE : GONE);
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getAction() == MotionEvent.ACTION_MOVE && canPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) > 60 * getResources().getDisplayMetrics().density
                && canPull(dy)) {
            if (dy > 0) {
                autoRefresh();
            } else {
                startLoadMore();
            }
        }
        return true;
    }

    /** A drag down at the top with refresh on, or a drag up at the end. */
    private boolean canPull(float dy) {
        return dy > 0 ? enableRefresh && !content.canScrollVertically(-1) : dy < 0 && !content.canScrollVertically(1);
    }
}
