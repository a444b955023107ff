package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 卡片: a card with one big thumbnail. */
public class CardNewsItem1Binder extends InformationRowBinder {
  public CardNewsItem1Binder() {
    super(CARD, 1);
  }
}
