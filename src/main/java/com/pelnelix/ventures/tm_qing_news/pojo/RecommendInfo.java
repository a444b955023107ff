package com.pelnelix.ventures.tm_qing_news.pojo;

/** A recommended item; coverUrl holds comma-separated covers. */
public class RecommendInfo {
  private String title;
  private String coverUrl;
  private String url;

  public String getTitle() {
    return title;
  }

  public String getCoverUrl() {
    return coverUrl;
  }

  public String getUrl() {
    return url;
  }
}
