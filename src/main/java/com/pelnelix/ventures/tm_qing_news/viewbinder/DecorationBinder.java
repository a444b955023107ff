/*
 * Inflates the layout given to the constructor for each holder and binds nothing, so every item of
 * type T looks the same.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.drakeet.multitype.ItemViewBinder;

/** A separator that shows its layout and nothing else. */
public abstract class DecorationBinder<T> extends ItemViewBinder<T, RecyclerView.ViewHolder> {
  /**
   * A layout resource id, as passed to inflate below.
   */
  private final int layout;

  protected DecorationBinder(int layout) {
    this.layout = layout;
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
    };
  }

  /**
   * Left empty: the item carries no data to show.
   */
  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull T item) {
  }
}
