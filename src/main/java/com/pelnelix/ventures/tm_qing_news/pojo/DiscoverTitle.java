package com.pelnelix.ventures.tm_qing_news.pojo;

/** A block title; type picks its style (see CommonUtils.registerDiscoverTitle). */
public class DiscoverTitle {
  public int type;
  public String title;
  public String icon;
  /** The page "更多" opens. */
  public String url;
}
