/*
 * An Information row of the left kind with count 0, so no image is loaded.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 左图右文 without thumbnail. */
public class NewsItem0Binder extends InformationRowBinder {
  public NewsItem0Binder() {
    super(LEFT, 0);
  }
}
