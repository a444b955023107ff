/*
 * Builds a news item's title line from an optional pinned marker "置顶", the item's navigation type
 * name in brackets when it is in position 0, and then its title. Pinned items get a rounded,
 * tinted background span over the marker. The navigation type comes from NavigateUtils, and the
 * colors come from the stored theme color.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;

public class LabelHelper {

  public static void showTopTitle(@NonNull TextView titleView, @NonNull Information information, int position) {
    String str = "";
    NavigateUtils.Type type = NavigateUtils.getNavigateType(information);
    if (information.top == 1) {
      // 置顶
      str = str + "置顶";
      // The bracketed type name is added only for the item at position 0, and only when
      // NavigateUtils resolves a type.
      if (type != null && position==0) {
        str = str + "  [" + type.name + "]";
      }
      str = str + "  ";
    } else {
      if (type != null && position==0) {
        str = str + "[" + type.name + "]";
      }
    }
    str = str + information.informationTitle;
    if (information.top == 1) {
      // Inserting "33" after '#' turns a stored "#RRGGBB" color into "#33RRGGBB", a mostly
      // transparent version of the theme color. For example, "#FF0000" becomes "#33FF0000".
      String color = TMSharedPUtil.getTMThemeColor(titleView.getContext()).replace("#", "#33");
      int textColor = ServerConfig.getThemeColor(titleView.getContext());
      SpannableString ss = new SpannableString(str);
      // The span covers characters 0 to 2, which is exactly the two-character "置顶" marker at the
      // start of the string, so the marker must stay first and keep its length.
      ss.setSpan(new RoundBackgroundColorSpan(
          titleView.getContext(),
          Color.parseColor(color),
          textColor), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      titleView.setText(ss);
    } else {
      titleView.setText(str);
    }
  }


}
