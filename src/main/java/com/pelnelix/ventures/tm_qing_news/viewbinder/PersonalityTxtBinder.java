package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** A personalised text item. */
public class PersonalityTxtBinder extends PersonalityRowBinder {
  public PersonalityTxtBinder() {
    super(LEFT, 0);
  }
}
