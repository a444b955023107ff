/*
 * Fills the shared news row from an Information item: the title through LabelHelper, the images
 * from thumbnail, and an info line of source and publish time. Each bind reports the item to
 * Track.showItem before the row is filled. A tap goes through openInformation, which CoverBinder
 * also uses, together with openAdvert and adTitle.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;

/** A news row: title by LabelHelper.showTopTitle, thumbnails, source and time. */
public abstract class InformationRowBinder extends NewsRowBinder<Information> {

  protected InformationRowBinder(int kind, int count) {
    super(kind, count);
  }

  @Override
  protected String title(Information item) {
    return item.informationTitle;
  }

  @Override
  protected String images(Information item) {
    return item.thumbnail;
  }

  @Override
  protected String info(Information item) {
    // Null parts become empty, and trim drops the two-space joint when one part is missing. For
    // example, source "Daily" with no time gives "Daily", and with both missing the result is an
    // empty string, which hides the info line.
    return TextUtils.join("  ", new String[]{item.source == null ? "" : item.source,
        item.publishTime == null ? "" : item.publishTime}).trim();
  }

  @Override
  protected void onBindViewHolder(@NonNull Holder holder, @NonNull Information item) {
    // Runs on every bind, so a row scrolled back into view is reported again.
    Track.showItem(item.informationId);
    super.onBindViewHolder(holder, item);
  }

  @Override
  protected void showTitle(TextView titleView, Information item, int position) {
    LabelHelper.showTopTitle(titleView, item, position);
  }

  @Override
  protected void open(Context context, Information item) {
    openInformation(context, item);
  }

  /** An advert opens its first advert's external page, anything else the item. */
  static void openInformation(Context context, Information information) {
    // An advert with no advertisResps opens nothing on tap.
    if (information.isAdv == 1) {
      if (information.advertisResps != null && !information.advertisResps.isEmpty()) {
        openAdvert(context, information.advertisResps.get(0));
      }
    } else {
      NavigateUtils.navigate(context, information);
    }
  }

  static void openAdvert(Context context, AdvertisResp advert) {
    NavigateUtils.navigate2ExternalH5(context, advert.getTitle(), advert.getTitle(),
        advert.getExternal_url(), advert.getResource_url(), 0);
  }

  /** "广告" on a rounded label, then the title (as BannerAdapter.getAdTitle). */
  static SpannableString adTitle(Context context, String title) {
    SpannableString spannableString = new SpannableString("广告" + title);
    // The span covers indexes 0 to 2, which are the two label characters only.
    spannableString.setSpan(new RoundBackgroundColorSpan(context, Color.WHITE, Color.parseColor("#999999")),
        0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return spannableString;
  }
}
