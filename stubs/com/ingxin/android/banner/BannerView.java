/*
 * Stand-in for the banner view of com.ingxin.android.banner (not served): a support ViewPager that
 * turns to the next page of its Adapter every few seconds while it is attached, back to the first
 * after the last.
 */
package com.ingxin.android.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class BannerView extends ViewPager {
    public static final long INTERVAL = 4000;

    private final Runnable turn = this::turn;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void turn() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
        }
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
