/*
 * Subclasses supply title, images, info and open. This class picks the image views once per holder
 * from kind and count, then on each bind fills the title, info line and images and sets the tap.
 * Only the views chosen in onCreateViewHolder receive images, so kind and count fix which image
 * slots a row has.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A list row of title, info line and images: with count 0 no image, 1 one image (left, right or big
 * by kind; a card is a big image on a card), 3 up to three images under the title. A tap opens the item.
 */
public abstract class NewsRowBinder<T> extends ItemViewBinder<T, NewsRowBinder.Holder> {
  /**
   * LEFT and RIGHT choose the side of a single image; BIG and CARD both use the big image view,
   * and CARD also sets the card background.
   */
  static final int LEFT = 0, RIGHT = 1, BIG = 2, CARD = 3;
  private final int kind;
  private final int count;
  /**
   * Applied to every image load in this row; a subclass can replace it before rows are bound.
   */
  protected RequestOptions options = new RequestOptions();
  /** Shows a play mark on the big image. */
  protected boolean play;

  protected NewsRowBinder(int kind, int count) {
    this.kind = kind;
    this.count = count;
  }

  protected abstract String title(T item);

  /** Comma-separated image addresses. */
  protected abstract String images(T item);

  protected String info(T item) {
    return null;
  }

  protected abstract void open(Context context, T item);

  protected void showTitle(TextView titleView, T item, int position) {
    titleView.setText(title(item));
  }

  @NonNull
  @Override
  protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View view = inflater.inflate(R.layout.tm_qing_news_item_news, parent, false);
    Holder holder = new Holder(view);
    // Any count other than 3 or 1, such as 0, leaves images empty and shows no image view.
    if (count == 3) {
      holder.images = new ImageView[]{view.findViewById(R.id.news_img1), view.findViewById(R.id.news_img2),
          view.findViewById(R.id.news_img3)};
      view.findViewById(R.id.news_imgs).setVisibility(View.VISIBLE);
    } else if (count == 1) {
      int id = kind == LEFT ? R.id.news_img_left : kind == RIGHT ? R.id.news_img_right : R.id.news_img_big;
      holder.images = new ImageView[]{view.findViewById(id)};
      holder.images[0].setVisibility(View.VISIBLE);
      if (id == R.id.news_img_big) {
        view.findViewById(R.id.news_big).setVisibility(View.VISIBLE);
        // play is read when the holder is made, so it must be set in the subclass constructor, as
        // PersonalityVideoBinder does.
        view.findViewById(R.id.news_play).setVisibility(play ? View.VISIBLE : View.GONE);
      }
    }
    if (kind == CARD) {
      view.setBackgroundResource(R.drawable.tm_qing_news_card_bg);
    }
    return holder;
  }

  @Override
  protected void onBindViewHolder(@NonNull Holder holder, @NonNull T item) {
    showTitle(holder.title, item, getPosition(holder));
    String info = info(item);
    holder.info.setText(info);
    // A null or empty info hides the line instead of leaving a blank gap.
    holder.info.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    String images = images(item);
    String[] urls = TextUtils.isEmpty(images) ? new String[0] : images.split(",");
    for (int i = 0; i < holder.images.length; i++) {
      // Slots beyond the given addresses load null, so a recycled view does not keep an older
      // item's picture. For example, two addresses in a count-3 row fill two views and clear the
      // third.
      Glide.with(holder.itemView.getContext()).load(i < urls.length ? urls[i] : null).apply(options)
          .into(holder.images[i]);
    }
    holder.itemView.setOnClickListener(v -> open(v.getContext(), item));
  }

  static class Holder extends RecyclerView.ViewHolder {
    TextView title;
    TextView info;
    ImageView[] images = new ImageView[0];

    Holder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.news_title);
      info = itemView.findViewById(R.id.news_info);
    }
  }
}
