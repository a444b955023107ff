package com.pelnelix.ventures.tm_qing_news.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.ui.NewsWebActivity;

/** Opens list items. */
public class NavigateUtils {

  /** An item's kind, by its moduleName; name is the label lists show as "[name]". */
  public enum Type {
    LIVE("fslive", "直播"), VIDEO("video", "视频"), AUDIO("audio", "音频"), ATLAS("atlas", "图集"),
    SPECIAL("special", "专题"), LINK("link", "外链");

    public final String module;
    public final String name;

    Type(String module, String name) {
      this.module = module;
      this.name = name;
    }
  }

  /** The item's kind, null for a plain article. */
  public static Type getNavigateType(Information information) {
    for (Type type : Type.values()) {
      if (type.module.equals(information.moduleName)) {
        return type;
      }
    }
    return null;
  }

  /** Opens the item's page. */
  public static void navigate(Context context, Information information) {
    navigate2ExternalH5(context, information.informationTitle, information.informationTitle,
        information.url, information.informationImg, 0);
  }

  /**
   * Opens url in the module's web page screen under title; an empty url does nothing. The page has no
   * share button, so shareTitle, shareImage and type are not used.
   */
  public static void navigate2ExternalH5(Context context, String title, String shareTitle, String url,
                                         String shareImage, int type) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    Intent intent = new Intent(context, NewsWebActivity.class)
        .putExtra(NewsWebActivity.TITLE, title)
        .putExtra(NewsWebActivity.URL, url);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
