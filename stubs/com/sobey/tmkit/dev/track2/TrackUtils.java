package com.sobey.tmkit.dev.track2;

import java.util.UUID;

/** Part of the tracking SDK stand-in (see Tracker). */
public class TrackUtils {

    /** A new id that ties together the events of one view of an item. */
    public static String createUUID() {
        return UUID.randomUUID().toString();
    }
}
