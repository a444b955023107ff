package com.pelnelix.ventures.tm_qing_news.config;

import android.content.Context;
import android.graphics.Color;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

/** The news module's settings: server switches and what the app saved. */
public class ServerConfig {
  /** 1 when lists show scan counts (the server's "recommend_scan_num_show" setting). */
  public static int showScanNum;

  /** The signed-in member's id, 0 when nobody is signed in. */
  public static int getUserId(Context context) {
    TMUser user = TMSharedPUtil.getTMUser(context);
    return user == null ? 0 : user.getMember_id();
  }

  /** The theme colour the splash saved; red when none or unparseable. */
  public static int getThemeColor(Context context) {
    try {
      return Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
    } catch (Exception e) {
      return 0xFFD32F2F;
    }
  }
}
