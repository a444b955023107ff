/*
 * Adapts RecommendInfo to NewsRowBinder. The row's title and image string come from the item's
 * title and cover url. A tap hands title, url and cover to NavigateUtils.navigate2ExternalH5.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;

/** A recommended item's row; a tap opens its page. */
public abstract class RecommendRowBinder extends NewsRowBinder<RecommendInfo> {

  protected RecommendRowBinder(int kind, int count) {
    super(kind, count);
  }

  @Override
  protected String title(RecommendInfo item) {
    return item.getTitle();
  }

  @Override
  protected String images(RecommendInfo item) {
    return item.getCoverUrl();
  }

  @Override
  protected void open(Context context, RecommendInfo item) {
    // The title fills both text arguments.
    NavigateUtils.navigate2ExternalH5(context, item.getTitle(), item.getTitle(), item.getUrl(), item.getCoverUrl(), 0);
  }
}
