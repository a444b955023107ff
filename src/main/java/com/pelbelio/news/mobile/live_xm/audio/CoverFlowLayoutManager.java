package com.pelbelio.news.mobile.live_xm.audio;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out in one horizontal row of overlapping cards, each a step of 3/4 card width from
 * the last; the card nearest the middle is centred and full size, the others shrink with their
 * distance. When a scroll stops, the nearest card is snapped to the middle.
 */
public class CoverFlowLayoutManager extends RecyclerView.LayoutManager {

    /** Scrolled distance in px: 0 centres item 0, n * interval centres item n. */
    private int offset;
    private int itemWidth;
    private int itemHeight;
    private int interval;
    /** A position asked for before the first layout, scrolled to once the cards are measured. */
    private int pendingPos = -1;
    private RecyclerView recyclerView;
    private ValueAnimator animator;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(-2, -2);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (interval == 0) {
            View first = recycler.getViewForPosition(0);
            measureChildWithMargins(first, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(first);
            itemHeight = getDecoratedMeasuredHeight(first);
            interval = Math.max(1, itemWidth * 3 / 4);
            recycler.recycleView(first);
        }
        offset = clamp(offset);
        fill(recycler);
        if (pendingPos >= 0 && recyclerView != null) {
            int pos = pendingPos;
            pendingPos = -1;
            // Not within this layout pass: the glide scrolls the view.
            recyclerView.post(() -> animateTo(pos));
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = clamp(offset + dx);
        int used = target - offset;
        offset = target;
        fill(recycler);
        return used;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        animateTo(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            cancel();
        } else if (state == RecyclerView.SCROLL_STATE_IDLE && (animator == null || !animator.isRunning())) {
            animateTo(getSelectedPos());
        }
    }

    /** The position of the card nearest the middle. */
    public int getSelectedPos() {
        return interval == 0 ? 0 : Math.round(offset / (float) interval);
    }

    private int clamp(int offset) {
        return Math.max(0, Math.min(offset, (getItemCount() - 1) * interval));
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    /** Glides the row until the card at position is centred. */
    private void animateTo(int position) {
        cancel();
        if (interval == 0 || recyclerView == null) {
            pendingPos = position;
            return;
        }
        int target = clamp(position * interval);
        if (target == offset) {
            return;
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(300);
        animator.addUpdateListener(a -> recyclerView.scrollBy((int) a.getAnimatedValue() - offset, 0));
        animator.start();
    }

    /** Lays out the cards that are (partly) inside the row and recycles the rest. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int centreLeft = (getWidth() - itemWidth) / 2;
        int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2);
        for (int i = 0; i < getItemCount(); i++) {
            int left = centreLeft + i * interval - offset;
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
            float scale = 1f - 0.2f * Math.min(1f, Math.abs(left - centreLeft) / (float) interval);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        while (!recycler.getScrapList().isEmpty()) {
            recycler.recycleView(recycler.getScrapList().get(0).itemView);
        }
    }
}
