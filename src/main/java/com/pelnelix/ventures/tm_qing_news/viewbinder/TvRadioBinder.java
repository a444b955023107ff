package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** news_service6: the TV and radio channels, wide images in a row that slides sideways. */
public class TvRadioBinder extends PlateListBinder {

    public TvRadioBinder() {
        super(120, 68);
    }
}
