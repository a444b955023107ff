/*
 * Passes RIGHT with a count of 0 to InformationRowBinder.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** 右图左文 without thumbnail. */
public class RightNewsItem0Binder extends InformationRowBinder {
  public RightNewsItem0Binder() {
    super(RIGHT, 0);
  }
}
