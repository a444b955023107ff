package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** jx_banner: the item's picture with its title on it. */
public class NewsRectBannerBinder extends CoverBinder {
}
