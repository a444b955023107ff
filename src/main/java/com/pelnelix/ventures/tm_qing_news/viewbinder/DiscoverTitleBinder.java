package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;

/** 样式1: a block title with the colour mark on its left; the other discover titles restyle it. */
public class DiscoverTitleBinder extends TitleBinder<DiscoverTitle> {
  public DiscoverTitleBinder() {
    this(MARK);
  }

  protected DiscoverTitleBinder(int style) {
    super(style);
  }

  @Override
  protected String title(DiscoverTitle item) {
    return item.title;
  }

  @Override
  protected String icon(DiscoverTitle item) {
    return item.icon;
  }

  @Override
  protected void open(Context context, DiscoverTitle item) {
    NavigateUtils.navigate2ExternalH5(context, item.title, item.title, item.url, item.icon, 0);
  }
}
