package com.pelnelix.ventures.tm_qing_news.pojo;

/** Times of a live item ("yyyy-MM-dd HH:mm:ss"). */
public class LiveModuleInfo {
  public String startTime;
  public String endTime;
}
