package com.pelbelio.news.mobile.live_xm.util;

import java.util.Locale;

/** Times of the live lists. */
public class VideoTimeUtils {

    /** The time left until startMillis: "d天HH:mm:ss" (no days part under a day), 00:00:00 once past. */
    public static String countDownTime(long startMillis) {
        long left = Math.max(0, startMillis - System.currentTimeMillis()) / 1000;
        long days = left / 86400;
        String time = String.format(Locale.CHINESE, "%02d:%02d:%02d", left / 3600 % 24, left / 60 % 60, left % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
