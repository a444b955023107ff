package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** A recommended item with one cover on the left. */
public class Recommend1Binder extends RecommendRowBinder {
  public Recommend1Binder() {
    super(LEFT, 1);
  }
}
