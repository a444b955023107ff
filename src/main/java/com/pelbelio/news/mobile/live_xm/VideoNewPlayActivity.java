package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

/** The live player screen (not part of this app's code here): a plain screen for the "PARAM_LIVE_ID" extra. */
public class VideoNewPlayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("直播 " + getIntent().getIntExtra("PARAM_LIVE_ID", 0));
        setContentView(text);
    }
}
