package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 右图左文: one thumbnail on the right. */
public class RightNewsItem1Binder extends InformationRowBinder {
  public RightNewsItem1Binder() {
    super(RIGHT, 1);
  }
}
