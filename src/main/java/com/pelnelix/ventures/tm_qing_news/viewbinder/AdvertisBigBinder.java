package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** BIGIMG advert: the advert's picture with its "广告" name on it. */
public class AdvertisBigBinder extends CoverBinder {
}
