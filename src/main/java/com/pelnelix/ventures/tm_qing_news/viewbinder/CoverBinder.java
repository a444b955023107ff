package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.LabelHelper;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A wide picture with its title on it: an advert shows its first advert's image and "广告" name, any
 * other item the first of informationImg and its LabelHelper title. A tap opens it.
 */
public abstract class CoverBinder extends ItemViewBinder<Information, RecyclerView.ViewHolder> {

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new RecyclerView.ViewHolder(inflater.inflate(R.layout.tm_qing_news_item_cover, parent, false)) {
    };
  }

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Information item) {
    bind(holder.itemView, item, item.isAdv == 1 && item.advertisResps != null && !item.advertisResps.isEmpty()
        ? item.advertisResps.get(0) : null, getPosition(holder));
  }

  /** Shows item, or its advert when one is given, on a tm_qing_news_item_cover view. */
  static void bind(View view, Information item, AdvertisResp advert, int position) {
    TextView title = view.findViewById(R.id.cover_title);
    String image;
    if (advert != null) {
      image = advert.getResource_url();
      title.setText(InformationRowBinder.adTitle(view.getContext(), advert.getName()));
    } else {
      image = TextUtils.isEmpty(item.informationImg) ? null : item.informationImg.split(",")[0];
      LabelHelper.showTopTitle(title, item, position);
    }
    ImageView imageView = view.findViewById(R.id.cover_image);
    Glide.with(view.getContext()).load(image).into(imageView);
    view.setOnClickListener(v -> {
      if (advert != null) {
        InformationRowBinder.openAdvert(v.getContext(), advert);
      } else {
        InformationRowBinder.openInformation(v.getContext(), item);
      }
    });
  }
}
