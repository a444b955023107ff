package com.dingmouren.layoutmanagergroup.viewpager;

/** Part of the ViewPagerLayoutManager stand-in (see there): what the pages report. */
public interface OnViewPagerListener {

    /** The first layout with pages in it has finished. */
    void onInitComplete();

    /** A page left the screen; isNext when the list was moving on towards later pages. */
    void onPageRelease(boolean isNext, int position);

    /** A new page came to rest on the screen; isNext when it lies after the previous one. */
    void onPageSelected(int position, boolean isNext);
}
