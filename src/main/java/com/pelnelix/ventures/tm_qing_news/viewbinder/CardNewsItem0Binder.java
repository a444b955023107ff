/*
 * A card-backed Information row whose holder has no image views.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 卡片 without thumbnail. */
public class CardNewsItem0Binder extends InformationRowBinder {
  public CardNewsItem0Binder() {
    super(CARD, 0);
  }
}
