package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 左图右文: one thumbnail on the left. */
public class NewsItem1Binder extends InformationRowBinder {
  public NewsItem1Binder() {
    super(LEFT, 1);
  }
}
