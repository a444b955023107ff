package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 左图右文 with several thumbnails: three under the title. */
public class NewsItem3Binder extends InformationRowBinder {
  public NewsItem3Binder() {
    super(LEFT, 3);
  }
}
