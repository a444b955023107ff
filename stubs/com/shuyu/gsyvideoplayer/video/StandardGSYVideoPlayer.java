package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.Objects;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer, which no registry serves: it decodes
 * nothing; it renders its state ("▶" and the title while playing) over what a subclass adds.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    private final TextView stateView;
    private String url;
    private String title;
    private int state = CURRENT_STATE_NORMAL;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        addView(stateView, new LayoutParams(-2, -2, Gravity.CENTER));
    }

    /** Binds a video; the same video bound again keeps playing. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (state == CURRENT_STATE_PLAYING && Objects.equals(url, this.url) && Objects.equals(title, this.title)) {
            return false;
        }
        stop();
        this.url = url;
        this.title = title;
        return true;
    }

    public void startPlayLogic() {
        GSYVideoManager.setPlaying(this);
        state = CURRENT_STATE_PLAYING;
        stateView.setText("▶ " + title);
    }

    public void stop() {
        state = CURRENT_STATE_NORMAL;
        stateView.setText("");
    }

    public int getCurrentState() {
        return state;
    }
}
