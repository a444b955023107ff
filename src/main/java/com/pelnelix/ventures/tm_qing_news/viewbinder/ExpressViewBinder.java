package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import java.util.List;

/** news_express: the plate's video and live items, a big image over each title, one under another. */
public class ExpressViewBinder extends PlateListBinder {

    public ExpressViewBinder() {
        super(-1, 160);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected List<?> items(Plates.Plate plate) {
        return plate.informationList;
    }
}
