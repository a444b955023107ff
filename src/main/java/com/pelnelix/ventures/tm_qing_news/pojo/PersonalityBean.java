package com.pelnelix.ventures.tm_qing_news.pojo;

/** A personalised item: type 5 video, 22 big image, 32 article (cover_url: comma-separated covers). */
public class PersonalityBean {
  private int type;
  private String title;
  private String cover_url;
  private String url;

  public int getType() {
    return type;
  }

  public String getTitle() {
    return title;
  }

  public String getCover_url() {
    return cover_url;
  }

  public String getUrl() {
    return url;
  }
}
