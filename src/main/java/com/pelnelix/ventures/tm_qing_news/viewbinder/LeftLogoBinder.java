/*
 * Uses a grid layout that puts the plate's entries three to a row.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** news_service5: a grid of names without icons, 3 a row. */
public class LeftLogoBinder extends PlateListBinder {

    public LeftLogoBinder() {
        super(0, 0);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Three spans, each entry taking one, give three entries a row.
        return new GridLayoutManager(context, 3);
    }
}
