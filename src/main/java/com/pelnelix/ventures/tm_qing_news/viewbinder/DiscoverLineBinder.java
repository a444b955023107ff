package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 样式3: icon and title, with 更多 on the right that opens the whole block. */
public class DiscoverLineBinder extends DiscoverTitleBinder {
  public DiscoverLineBinder() {
    super(LINE);
  }
}
