package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.View;

/** Tap on a part of a list row: the view tapped, the row's item and its position. */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T item, int position);
}
