package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager, which no registry serves: it knows the one
 * player that is playing and stops it.
 */
public class GSYVideoManager {
    private static StandardGSYVideoPlayer playing;

    /** Called by a player that starts: the one playing before it stops. */
    public static void setPlaying(StandardGSYVideoPlayer player) {
        if (playing != null && playing != player) {
            playing.stop();
        }
        playing = player;
    }

    public static void releaseAllVideos() {
        if (playing != null) {
            playing.stop();
            playing = null;
        }
    }
}
