package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.v7.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.adapter.AtteentAdapter;
import com.pelnelix.ventures.tm_qing_news.common.MatrixAttentUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

/**
 * recommend_matrix: the recommended matrices, fetched for the signed-in user, in a row of
 * AtteentAdapter cells with a follow button each.
 */
public class AttentionGridBinder extends PlateListBinder {

    public AttentionGridBinder() {
        super(0, 0);
    }

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        return new AtteentAdapter();
    }

    @Override
    protected void bindList(Holder holder, Plates.Plate plate) {
        MatrixAttentUtils.getMatrixList(ServerConfig.getUserId(holder.itemView.getContext()),
                ((AtteentAdapter) holder.list.getAdapter())::addList);
    }
}
