/*
 * Fills a ViewFlipper with one cover page for each advert in the item's advertisResps. Each page
 * is bound through CoverBinder.bind, so its picture, "广告" title and tap behave like the
 * single-advert cover.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/** SLIDE advert: flips through the slot's adverts, each as a picture with its "广告" name; a tap opens the one shown. */
public class AdvertisFlipperBinder extends ItemViewBinder<Information, RecyclerView.ViewHolder> {

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new RecyclerView.ViewHolder(inflater.inflate(R.layout.tm_qing_news_item_flipper, parent, false)) {
    };
  }

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Information item) {
    ViewFlipper flipper = (ViewFlipper) holder.itemView;
    // Pages from an earlier bind go first, since a recycled flipper would otherwise keep them and
    // add the new ones after them.
    flipper.removeAllViews();
    // With no advert list the flipper stays empty.
    if (item.advertisResps == null) {
      return;
    }
    for (int i = 0; i < item.advertisResps.size(); i++) {
      // Inflated against the flipper for its layout parameters, but attached by addView below.
      View page = LayoutInflater.from(flipper.getContext()).inflate(R.layout.tm_qing_news_item_cover, flipper, false);
      CoverBinder.bind(page, item, item.advertisResps.get(i), getPosition(holder));
      flipper.addView(page);
    }
  }
}
