package com.pelnelix.ventures.tm_qing_news.viewbinder;

import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

/** 智库 (zhengku): the expert's round photo (informationImg) beside the title. */
public class ZhengKuBinder extends InformationRowBinder {
  public ZhengKuBinder() {
    super(LEFT, 1);
    options = RequestOptions.circleCropTransform();
  }

  @Override
  protected String images(Information item) {
    return item.informationImg;
  }
}
