package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** A personalised item with several covers: three under the title. */
public class PersonalityImgTxtBinder extends PersonalityRowBinder {
  public PersonalityImgTxtBinder() {
    super(LEFT, 3);
  }
}
