package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 大图: one big thumbnail under the title. */
public class BigNewsItem1Binder extends InformationRowBinder {
  public BigNewsItem1Binder() {
    super(BIG, 1);
  }
}
