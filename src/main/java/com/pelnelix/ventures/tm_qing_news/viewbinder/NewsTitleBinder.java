package com.pelnelix.ventures.tm_qing_news.viewbinder;

import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;

/** A list header: theme-coloured mark and title. */
public class NewsTitleBinder extends TitleBinder<NewsTitle> {
  public NewsTitleBinder() {
    super(MARK);
  }

  @Override
  protected String title(NewsTitle item) {
    return item.title;
  }
}
