package com.pelbelio.news.mobile.live_xm.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The player of one page of the vertical video list: the video's cover, then the video. */
public class FcDyPlayer extends StandardGSYVideoPlayer {
    private final ImageView cover;

    public FcDyPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCover(String url) {
        Glide.with(getContext()).load(url).into(cover);
    }

    /** Plays the page's video from the start. */
    public void startVideo() {
        startPlayLogic();
    }
}
