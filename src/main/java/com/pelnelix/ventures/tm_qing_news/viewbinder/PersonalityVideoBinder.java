package com.pelnelix.ventures.tm_qing_news.viewbinder;

/** A personalised video (type 5): big cover with a play mark. */
public class PersonalityVideoBinder extends PersonalityRowBinder {
  public PersonalityVideoBinder() {
    super(BIG, 1);
    play = true;
  }
}
