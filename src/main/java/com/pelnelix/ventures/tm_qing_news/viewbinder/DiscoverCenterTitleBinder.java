package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 样式2: colour mark and title centred. */
public class DiscoverCenterTitleBinder extends DiscoverTitleBinder {
  public DiscoverCenterTitleBinder() {
    super(CENTER);
  }
}
