package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 卡片 with three thumbnails. */
public class CardNewsItem3Binder extends InformationRowBinder {
  public CardNewsItem3Binder() {
    super(CARD, 3);
  }
}
