package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 右图左文 with several thumbnails: three under the title. */
public class RightNewsItem3Binder extends InformationRowBinder {
  public RightNewsItem3Binder() {
    super(RIGHT, 3);
  }
}
