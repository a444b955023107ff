package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

/** leader_classify: a leader category shown as a marked title; a tap opens it. */
public class LeaderTitleBinder extends TitleBinder<Information> {
  public LeaderTitleBinder() {
    super(MARK);
  }

  @Override
  protected String title(Information item) {
    return item.informationTitle;
  }

  @Override
  protected void open(Context context, Information item) {
    NavigateUtils.navigate(context, item);
  }
}
