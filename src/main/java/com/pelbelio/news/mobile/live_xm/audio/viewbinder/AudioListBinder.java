/*
 * Renders one media item as a list row with a rounded cover loaded by Glide, a title, a time, and
 * a type badge with a count text. Each bind stores the item on its holder, and the click listener
 * reads that stored item when tapped. Because the listener is created once per holder, a recycled
 * row always opens the item it is currently showing. Types 1, 2 and 3 open different screens,
 * while any other type neither shows a badge nor reacts to clicks.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

import me.drakeet.multitype.ItemViewBinder;

public class AudioListBinder extends ItemViewBinder<VideoItem, AudioListBinder.AudioListViewHolder> {


    @NonNull
    @Override
    protected AudioListViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AudioListViewHolder(inflater.inflate(R.layout.item_live_xm_audio_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AudioListViewHolder holder, @NonNull VideoItem item) {
        // Must be set on every bind, since the listener made in the constructor reads this field,
        // not a captured item.
        holder.item = item;
        // The same per-holder options are reused for every load, so each cover gets the rounded
        // transform with radius 6.
        Glide.with(holder.itemView.getContext()).load(item.getThumbnail()).apply(holder.options).into(holder.imageCover);
        holder.tvTitle.setText(item.getVideo_title());
        holder.tvCreate.setText(item.getTime());
        if (item.getType() == 1) {
            holder.ivMediaType.setImageResource(R.mipmap.live_xm_video_type_icon);
            // Visibility is set again in every branch, because a recycled row may still carry GONE
            // from an earlier item of another type.
            holder.ivMediaType.setVisibility(View.VISIBLE);
            holder.tvNums.setText(CommonUtils.getMediaListType(holder.itemView.getContext(),item.getVideo_time(),item.getType()));
        } else if (item.getType() == 2) {
            holder.ivMediaType.setImageResource(R.mipmap.live_xm_audio_icon);
            holder.ivMediaType.setVisibility(View.VISIBLE);
            holder.tvNums.setText(CommonUtils.getMediaListType(holder.itemView.getContext(),item.getVideo_time(),item.getType()));
        } else if (item.getType() == 3) {
            holder.ivMediaType.setImageResource(R.mipmap.live_xm_album_icon);
            holder.ivMediaType.setVisibility(View.VISIBLE);
            // Albums show their information count instead of a duration, turned into a string by
            // concatenation, so a count of 12 becomes "12".
            holder.tvNums.setText(CommonUtils.getMediaListType(holder.itemView.getContext(),item.getInformationCount()+"",item.getType()));
        } else {
            // Types other than 1 to 3 hide the badge entirely and show no count.
            holder.ivMediaType.setVisibility(View.GONE);
            // Clearing the text keeps a recycled row from showing the previous item's count.
            holder.tvNums.setText("");
        }
    }

    class AudioListViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageCover;
        private TextView tvTitle;
        private TextView tvSynopsis;
        private TextView tvNums;
        private TextView tvCreate;
        private ImageView ivMediaType;
        private RequestOptions options;


        /**
         * Null until the first bind, and replaced on each later bind of this holder.
         */
        private VideoItem item;

        public AudioListViewHolder(View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSynopsis = itemView.findViewById(R.id.tv_synopsis);
            tvNums = itemView.findViewById(R.id.tv_nums);
            tvCreate = itemView.findViewById(R.id.tv_create);
            ivMediaType = itemView.findViewById(R.id.media_type);
            // Built once per holder so the transform object is not recreated on every bind.
            options = new RequestOptions().transform(new GlideRoundTransform(itemView.getContext(), 6));
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                Context context = itemView.getContext();
                // Types 1 and 2 send the whole item and its video id to different screens, type 3
                // sends only the theme id, and other types start nothing.
                if (item.getType() == 1) {
                    intent.setClass(context, VideoPlayActivity.class);
                    intent.putExtra("detail", item);
                    intent.putExtra("moduleName", "视频");
                    intent.putExtra("video_id", item.getVideo_id());
                    context.startActivity(intent);
                } else if (item.getType() == 2) {
                    intent.setClass(context, AudioDetailsActivity.class);
                    intent.putExtra("detail", item);
                    intent.putExtra("moduleName", "音频");
                    intent.putExtra("video_id", item.getVideo_id());
                    context.startActivity(intent);
                } else if (item.getType() == 3) {
                    intent.setClass(context, AudioPlayActivity.class);
                    intent.putExtra("theme_id", item.getThemeId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
