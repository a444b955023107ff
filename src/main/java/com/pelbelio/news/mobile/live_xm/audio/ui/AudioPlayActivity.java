package com.pelbelio.news.mobile.live_xm.audio.ui;

import android.support.v7.app.AppCompatActivity;

/** Plain screen: 专辑 (destination of an album row, by theme_id). */
public class AudioPlayActivity extends AppCompatActivity {
}
