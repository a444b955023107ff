package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.support.v7.app.AppCompatActivity;

/** Plain screen: 音频详情 (destination of an audio row). */
public class AudioDetailsActivity extends AppCompatActivity {
}
