package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;

import me.drakeet.multitype.ItemViewBinder;

/** A plate's title row: its top image when it has one, else its name. */
public class VideoTitleBinder extends ItemViewBinder<VideoTitle, VideoTitleBinder.Holder> {

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.video_title_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull VideoTitle title) {
        holder.itemView.setBackgroundResource(title.getBg() == 2 ? R.color.live2_card_bg : 0);
        holder.name.setText(title.getName());
        boolean hasImg = !TextUtils.isEmpty(title.getTopImg());
        holder.topImg.setVisibility(hasImg ? View.VISIBLE : View.GONE);
        holder.name.setVisibility(hasImg ? View.GONE : View.VISIBLE);
        if (hasImg) {
            Glide.with(holder.itemView.getContext()).load(title.getTopImg()).into(holder.topImg);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView topImg;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_title_name);
            topImg = itemView.findViewById(R.id.image_title_top);
        }
    }
}
