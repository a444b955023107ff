/*
 * Builds style-2 banner pages and pads the banner on both sides so the neighbouring pages show.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;

/** news_banner2: rounded, scaled pages (style 2) with the neighbouring pages showing at the sides. */
public class BannerBorderViewBinder extends PlateBannerBinder {

    @Override
    protected BannerAdapter createAdapter(Context context) {
        return new BannerAdapter(context, 2);
    }

    @Override
    protected void setUp(Holder holder) {
        // The side padding comes from CommonUtils.dip2px of 24, and with clipToPadding off the
        // neighbouring pages draw into it.
        int side = CommonUtils.dip2px(holder.banner.getContext(), 24);
        holder.banner.setClipToPadding(false);
        holder.banner.setPadding(side, 0, side, 0);
    }
}
