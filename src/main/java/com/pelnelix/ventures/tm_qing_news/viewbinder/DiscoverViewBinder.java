package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** news_service with more than 4 entries: a grid of icons and names, 4 a row. */
public class DiscoverViewBinder extends PlateListBinder {

    public DiscoverViewBinder() {
        super(40, 40);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 4);
    }
}
