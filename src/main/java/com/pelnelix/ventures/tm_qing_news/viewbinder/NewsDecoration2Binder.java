/*
 * Binds each NewsDecoration2 item to the tm_qing_news_item_decoration2 layout, which
 * DecorationBinder inflates unchanged.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration2;

/** NewsDecoration2: a wide grey gap between blocks. */
public class NewsDecoration2Binder extends DecorationBinder<NewsDecoration2> {
  public NewsDecoration2Binder() {
    super(R.layout.tm_qing_news_item_decoration2);
  }
}
