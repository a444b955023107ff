package com.pelnelix.ventures.tm_qing_news.pojo;

/** One advert of an advert slot. */
public class AdvertisResp {
  private String title;
  private String name;
  private String external_url;
  private String resource_url;

  public String getTitle() {
    return title;
  }

  public String getName() {
    return name;
  }

  /** The page the advert opens. */
  public String getExternal_url() {
    return external_url;
  }

  /** The advert's image. */
  public String getResource_url() {
    return resource_url;
  }
}
