package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** A personalised item with one cover on the right. */
public class PersonalityRightBinder extends PersonalityRowBinder {
  public PersonalityRightBinder() {
    super(RIGHT, 1);
  }
}
