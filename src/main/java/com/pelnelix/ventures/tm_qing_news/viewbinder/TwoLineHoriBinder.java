package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** news_service7 with more than 4 entries: a menu of two lines that slides sideways. */
public class TwoLineHoriBinder extends PlateListBinder {

    public TwoLineHoriBinder() {
        super(40, 40);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false);
    }
}
