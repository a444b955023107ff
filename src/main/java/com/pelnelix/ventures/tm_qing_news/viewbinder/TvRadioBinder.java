package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** news_service6: the TV and radio channels, wide images in a row that slides sideways. */
public class TvRadioBinder extends PlateListBinder {

    public TvRadioBinder() {
        super(120, 68);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }
}
