package com.sobey.tmkit.dev.track2;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tracking SDK (com.sobey.tmkit), which no registry serves. It keeps the track id,
 * the user and every event in memory and writes them to the log; it sends nothing.
 */
public class Tracker {
    private static String sTrackId;
    private static String sUserId;
    private static final List<Map<String, String>> sEvents = new ArrayList<>();

    public static void init(Context context, String trackId) {
        sTrackId = trackId;
    }

    public static String getTrackId() {
        return sTrackId;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }

    /** Records one event with its fields. */
    public static void track(String event, Map<String, String> fields) {
        Map<String, String> record = new LinkedHashMap<>(fields);
        record.put("event", event);
        sEvents.add(record);
        Log.i("Tracker", record.toString());
    }

    public static List<Map<String, String>> getEvents() {
        return sEvents;
    }
}
