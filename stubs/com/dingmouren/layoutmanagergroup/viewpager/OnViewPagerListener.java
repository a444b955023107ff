package com.dingmouren.layoutmanagergroup.viewpager;

/** Part of the ViewPagerLayoutManager stand-in (see there). */
public interface OnViewPagerListener {

    /** The first layout with a page finished. */
    void onInitComplete();

    /** A page left; isNext while moving towards later pages. */
    void onPageRelease(boolean isNext, int position);

    /** A page came to rest; isNext when after the previous one. */
    void onPageSelected(int position, boolean isNext);
}
