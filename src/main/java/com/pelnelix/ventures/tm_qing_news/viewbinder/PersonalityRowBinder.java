/*
 * Maps a PersonalityBean onto the shared row: title and cover_url feed the title and images, and a
 * tap opens url as an external page.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;

import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;

/** A personalised item's row; a tap opens its page. */
public abstract class PersonalityRowBinder extends NewsRowBinder<PersonalityBean> {

  protected PersonalityRowBinder(int kind, int count) {
    super(kind, count);
  }

  @Override
  protected String title(PersonalityBean item) {
    return item.getTitle();
  }

  @Override
  protected String images(PersonalityBean item) {
    return item.getCover_url();
  }

  @Override
  protected void open(Context context, PersonalityBean item) {
    // The title fills both title arguments, and the whole cover_url string is passed as the image.
    NavigateUtils.navigate2ExternalH5(context, item.getTitle(), item.getTitle(), item.getUrl(), item.getCover_url(), 0);
  }
}
