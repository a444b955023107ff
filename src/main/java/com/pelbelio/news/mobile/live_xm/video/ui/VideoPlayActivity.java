package com.pelbelio.news.mobile.live_xm.video.ui;

import android.support.v7.app.AppCompatActivity;

/** Plain screen: 视频播放 (stand-in destination of a video row). */
public class VideoPlayActivity extends AppCompatActivity {
}
