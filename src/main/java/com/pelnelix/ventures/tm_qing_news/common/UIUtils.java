package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class UIUtils {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in milliseconds; 0 when missing or unreadable. */
    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** "即将直播" before start, "直播中" until end, "已结束" after it. */
    public static String getLiveState(String start, String end) {
        long now = System.currentTimeMillis();
        if (now < millis(start)) {
            return "即将直播";
        }
        return now <= millis(end) ? "直播中" : "已结束";
    }

    /** The countdown text with the time left until start as "HH:mm:ss"; "00:00:00" once it has come. */
    public static String getRemainingTime(String start, Context context) {
        long s = Math.max(0, (millis(start) - System.currentTimeMillis()) / 1000);
        return context.getString(R.string.tm_qing_news_live_countdown,
                String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
    }
}
