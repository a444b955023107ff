package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A title row in one of four styles: MARK a theme-coloured mark left of the title; CENTER mark and
 * title centred; LINE icon, title and "更多" on the right; PLAIN the title alone. A tap on the row (on
 * "更多" for LINE) opens what it links to.
 */
public abstract class TitleBinder<T> extends ItemViewBinder<T, RecyclerView.ViewHolder> {
  static final int MARK = 0, CENTER = 1, LINE = 2, PLAIN = 3;
  private final int style;

  protected TitleBinder(int style) {
    this.style = style;
  }

  protected abstract String title(T item);

  protected String icon(T item) {
    return null;
  }

  protected void open(Context context, T item) {
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View view = inflater.inflate(R.layout.tm_qing_news_item_title, parent, false);
    View mark = view.findViewById(R.id.title_mark);
    mark.setBackgroundColor(ServerConfig.getThemeColor(parent.getContext()));
    mark.setVisibility(style == MARK || style == CENTER ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.title_icon).setVisibility(style == LINE ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.title_more).setVisibility(style == LINE ? View.VISIBLE : View.GONE);
    if (style == CENTER) {
      ((LinearLayout) view).setGravity(Gravity.CENTER);
    }
    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull T item) {
    View view = holder.itemView;
    ((TextView) view.findViewById(R.id.title_text)).setText(title(item));
    if (style == LINE) {
      ImageView icon = view.findViewById(R.id.title_icon);
      Glide.with(view.getContext()).load(icon(item)).into(icon);
      view = view.findViewById(R.id.title_more);
    }
    view.setOnClickListener(v -> open(v.getContext(), item));
  }
}
