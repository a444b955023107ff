package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** news_service with up to 4 entries: the first entry big across the row, the others small under it. */
public class DiscoverOneViewBinder extends PlateListBinder {

    public DiscoverOneViewBinder() {
        super(-1, 100);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });
        return manager;
    }
}
