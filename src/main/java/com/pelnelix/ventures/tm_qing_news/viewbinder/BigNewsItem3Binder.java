package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 大图 with several thumbnails: three under the title. */
public class BigNewsItem3Binder extends InformationRowBinder {
  public BigNewsItem3Binder() {
    super(BIG, 3);
  }
}
