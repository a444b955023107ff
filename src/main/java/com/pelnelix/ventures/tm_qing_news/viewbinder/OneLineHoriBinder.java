package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** news_service7 with up to 4 entries: a menu of one line that slides sideways. */
public class OneLineHoriBinder extends PlateListBinder {

    public OneLineHoriBinder() {
        super(40, 40);
    }
}
