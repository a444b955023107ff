package com.pelbelio.news.mobile.live_xm.util;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;

/** Glide transform: centre-crops the image and rounds its corners by a radius given in dp. */
public class GlideRoundTransform extends RoundTransformation {

    public GlideRoundTransform(Context context, int dp) {
        super(CommonUtils.dip2px(context, dp));
    }
}
