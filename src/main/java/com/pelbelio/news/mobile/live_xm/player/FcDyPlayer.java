package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The player of one page of the vertical video list, over the video's cover. */
public class FcDyPlayer extends StandardGSYVideoPlayer {
    private final ImageView cover;

    public FcDyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, 0, new LayoutParams(-1, -1));
    }

    public void setCover(String url) {
        Glide.with(getContext()).load(url).into(cover);
    }

    /** Plays the page's video from the start. */
    public void startVideo() {
        startPlayLogic();
    }
}
