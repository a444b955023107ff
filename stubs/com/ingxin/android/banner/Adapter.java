/*
 * Stand-in for com.ingxin.android.banner.Adapter (the banner library is not served): a PagerAdapter
 * on the support library's ViewPager that asks getItemView for the page of each item.
 */
package com.ingxin.android.banner;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class Adapter<T> extends PagerAdapter {
    private final List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    /** Replaces the items; every page is built again. */
    public void setItems(List<T> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    public abstract View getItemView(@NonNull ViewGroup parent, @NonNull T item, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getItemView(container, items.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
