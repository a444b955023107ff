package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 样式4: the title without mark or icon. */
public class DiscoverDefaultTitleBinder extends DiscoverTitleBinder {
  public DiscoverDefaultTitleBinder() {
    super(PLAIN);
  }
}
