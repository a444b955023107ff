package com.pelnelix.ventures.tm_qing_news.viewbinder;

import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import java.util.List;

/** sliding_banner: the plate's news items as images in a row that slides sideways. */
public class HorizatalImgBinder extends PlateListBinder {

    public HorizatalImgBinder() {
        super(200, 112);
    }

    @Override
    protected List<?> items(Plates.Plate plate) {
        return plate.informationList;
    }
}
