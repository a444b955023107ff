/*
 * Carries the header text that NewsTitleBinder shows beside its mark.
 */
package com.pelnelix.ventures.tm_qing_news.pojo;

/** A list header. */
public class NewsTitle {
  public String title;

  public NewsTitle(String title) {
    this.title = title;
  }
}
