package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** A personalised big-image item (type 22). */
public class PersonalityBigBinder extends PersonalityRowBinder {
  public PersonalityBigBinder() {
    super(BIG, 1);
  }
}
