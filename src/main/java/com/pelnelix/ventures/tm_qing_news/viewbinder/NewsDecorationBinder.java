/*
 * Binds each NewsDecoration item to the tm_qing_news_item_decoration layout, inflated as it
 * stands.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration;

/** NewsDecoration: a thin line between items. */
public class NewsDecorationBinder extends DecorationBinder<NewsDecoration> {
  public NewsDecorationBinder() {
    super(R.layout.tm_qing_news_item_decoration);
  }
}
