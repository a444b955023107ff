package com.pelnelix.ventures.tm_qing_news.pojo;

import java.util.List;

/**
 * One news list item as the server sends it: an article, a module item (live, video, ...) or, when
 * isAdv is 1, an advert slot whose adverts are in advertisResps.
 */
public class Information {
  public int informationId;
  public String informationTitle;
  /** Cover image(s), comma separated; banners and special rows show the first. */
  public String informationImg;
  /** List thumbnails, comma separated; their count picks the row layout. */
  public String thumbnail;
  /** Row style, e.g. news_list, news_right_img, news_big_img, news_card, jx_banner, BIGIMG, SLIDE. */
  public String style;
  /** 1 for an item pinned to the top. */
  public int top;
  /** 1 for an advert slot. */
  public int isAdv;
  public List<AdvertisResp> advertisResps;
  /** The module the item belongs to, e.g. "fslive"; see NavigateUtils.Type. */
  public String moduleName;
  public LiveModuleInfo moduleInfo;
  public String source;
  public String publishTime;
  /** The page a tap opens. */
  public String url;
}
