package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

import com.sobey.tmkit.dev.track2.Tracker;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

import java.util.HashMap;
import java.util.Map;

/** The news module's tracking calls. */
public class Track {

  /** An item was shown. */
  public static void showItem(int id) {
    Map<String, String> fields = new HashMap<>();
    fields.put("id", String.valueOf(id));
    Tracker.track("show_item", fields);
  }

  /** Hands the signed-in member's id to tracking; null when nobody is signed in. */
  public static void setUser(Context context) {
    int userId = ServerConfig.getUserId(context);
    Tracker.setUserId(userId == 0 ? null : String.valueOf(userId));
  }
}
