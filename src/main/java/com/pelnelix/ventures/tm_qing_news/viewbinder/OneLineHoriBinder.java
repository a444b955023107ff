package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/** news_service7 with up to 4 entries: a menu of one line that slides sideways. */
public class OneLineHoriBinder extends PlateListBinder {

    public OneLineHoriBinder() {
        super(40, 40);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }
}
