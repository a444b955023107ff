package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.view.View;

import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;

/** news_banner3: like the plain banner, but the page's title shows below the banner. */
public class BannerOutTitleBinder extends PlateBannerBinder {

    @Override
    protected BannerAdapter createAdapter(Context context) {
        return new BannerAdapter(context, 0, false);
    }

    @Override
    protected void setUp(Holder holder) {
        holder.title.setVisibility(View.VISIBLE);
    }
}
