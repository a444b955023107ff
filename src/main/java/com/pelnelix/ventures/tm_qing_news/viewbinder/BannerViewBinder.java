package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;

/** news_banner: full-width banner with the title on the image. */
public class BannerViewBinder extends PlateBannerBinder {

    @Override
    protected BannerAdapter createAdapter(Context context) {
        return new BannerAdapter(context, 0);
    }
}
