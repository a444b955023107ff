package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.R;

import java.util.Locale;

public class UIUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** "即将直播" before start, "直播中" until end, "已结束" after it (times in milliseconds). */
    public static String getLiveState(long start, long end) {
        long now = System.currentTimeMillis();
        if (now < start) {
            return "即将直播";
        }
        return now <= end ? "直播中" : "已结束";
    }

    /** The time left until start as "HH:mm:ss" in the countdown text; "00:00:00" once it has come. */
    public static String getRemainingTime(long start, Context context) {
        long s = Math.max(0, (start - System.currentTimeMillis()) / 1000);
        return context.getString(R.string.tm_qing_news_live_countdown,
                String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
