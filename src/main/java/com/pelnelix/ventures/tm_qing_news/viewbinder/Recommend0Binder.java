package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** A recommended item without cover. */
public class Recommend0Binder extends RecommendRowBinder {
  public Recommend0Binder() {
    super(LEFT, 0);
  }
}
