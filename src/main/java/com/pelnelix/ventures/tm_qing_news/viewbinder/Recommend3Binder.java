package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** A recommended item with several covers: three under the title. */
public class Recommend3Binder extends RecommendRowBinder {
  public Recommend3Binder() {
    super(LEFT, 3);
  }
}
