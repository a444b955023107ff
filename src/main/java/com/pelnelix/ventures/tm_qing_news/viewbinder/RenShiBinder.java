package com.pelnelix.ventures.tm_qing_news.viewbinder;

import com.pelnelix.ventures.tm_qing_news.pojo.Information;

/** 人事 (renshi): the person's photo (informationImg) beside the title. */
public class RenShiBinder extends InformationRowBinder {
  public RenShiBinder() {
    super(LEFT, 1);
  }

  @Override
  protected String images(Information item) {
    return item.informationImg;
  }
}
