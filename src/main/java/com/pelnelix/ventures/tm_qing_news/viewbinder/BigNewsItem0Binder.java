/*
 * An Information row of the big kind with count 0, so no image is loaded.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 大图 without thumbnail. */
public class BigNewsItem0Binder extends InformationRowBinder {
  public BigNewsItem0Binder() {
    super(BIG, 0);
  }
}
