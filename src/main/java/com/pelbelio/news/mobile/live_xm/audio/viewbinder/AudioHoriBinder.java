/*
 * Shows a plate of media items as a horizontal cover-flow banner inside a list row. Each bind
 * replaces the banner adapter's list only when the plate's items differ from what the holder
 * already shows. The holder keeps the bound plate so its click callback can look up the tapped
 * item by position. A tap on the selected card opens a screen chosen by the item's type, and a tap
 * on any other card scrolls the banner to that card.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.audio.RecyclerCoverFlow;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioDetailsActivity;
import com.pelbelio.news.mobile.live_xm.audio.ui.AudioPlayActivity;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.pojo.VideoPlateResult;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.video.ui.VideoPlayActivity;

import me.drakeet.multitype.ItemViewBinder;

public class AudioHoriBinder extends ItemViewBinder<VideoPlateResult.VideoPlate, AudioHoriBinder.AudioHoriViewHolder> {

    @NonNull
    @Override
    protected AudioHoriViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new AudioHoriViewHolder(inflater.inflate(R.layout.item_live_xm_hori_viewpage, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull AudioHoriViewHolder holder, @NonNull VideoPlateResult.VideoPlate item) {
        // A refresh happens when nothing is bound yet, the held list is empty, the sizes differ,
        // or a new item is missing from the held list by equals. For example, old [A, B] and new
        // [B, A] pass every check, so the adapter is not reset and the scroll position stays where
        // it was.
        if (holder.videoPlate == null || holder.videoPlate.videoItemList.size() == 0 || holder.videoPlate.videoItemList.size() != item.videoItemList.size() || !holder.videoPlate.videoItemList.containsAll(item.videoItemList)) {
            // Must be stored before any click, since the click callback indexes videoPlate's list
            // with the adapter position.
            holder.videoPlate = item;
            holder.bannerAdapter.setVideoItemList(item.videoItemList);
            holder.bannerAdapter.notifyDataSetChanged();
            // With two or more items the banner scrolls to position 1; a single item stays at
            // position 0, which is the only valid index.
            if (item.videoItemList.size() > 1) {
                holder.recyclerCoverFlow.smoothScrollToPosition(1);
            }
        }
    }

    class AudioHoriViewHolder extends RecyclerView.ViewHolder {


        /**
         * Null until the first bind, which also forces that first bind to refresh the adapter.
         */
        private VideoPlateResult.VideoPlate videoPlate;
        private RecyclerCoverFlow recyclerCoverFlow;
        private AudioBannerAdapter bannerAdapter;

        public AudioHoriViewHolder(View itemView) {
            super(itemView);
            recyclerCoverFlow = itemView.findViewById(R.id.recycler_banner);
            bannerAdapter = new AudioBannerAdapter(itemView.getContext());
            recyclerCoverFlow.setAdapter(bannerAdapter);
            ViewGroup.LayoutParams layoutParams = recyclerCoverFlow.getLayoutParams();
            // Height is half the window width minus 30dp, plus 90dp. For example, a 1080 px window
            // where 30dp and 90dp come to 90 and 270 px gives (1080 - 90) / 2 + 270 = 765 px.
            layoutParams.height = (CommonUtils.getWindowWidth(itemView.getContext()) - CommonUtils.dip2px(itemView.getContext(), 30)) / 2 + CommonUtils.dip2px(itemView.getContext(), 90);
            recyclerCoverFlow.setLayoutParams(layoutParams);
            // The callback gets the tapped adapter position and opens content only if that card is
            // already the selected one.
            bannerAdapter.setClickCb(pos -> {
                if (recyclerCoverFlow.getSelectedPos() == pos) {
                    Intent intent = new Intent();
                    Context context = itemView.getContext();
                    VideoItem videoItem = videoPlate.videoItemList.get(pos);
                    // Types 1 and 2 pass the whole item and its video id to different screens,
                    // type 3 passes only the theme id, and any other type does nothing.
                    if (videoItem.getType() == 1) {
                        intent.setClass(context, VideoPlayActivity.class);
                        intent.putExtra("detail", videoItem);
                        intent.putExtra("moduleName", "视频");
                        intent.putExtra("video_id", videoItem.getVideo_id());
                        context.startActivity(intent);
                    } else if (videoItem.getType() == 2) {
                        intent.setClass(context, AudioDetailsActivity.class);
                        intent.putExtra("detail", videoItem);
                        intent.putExtra("moduleName", "音频");
                        intent.putExtra("video_id", videoItem.getVideo_id());
                        context.startActivity(intent);
                    } else if (videoItem.getType() == 3) {
                        intent.setClass(context, AudioPlayActivity.class);
                        intent.putExtra("theme_id", videoItem.getThemeId());
                        context.startActivity(intent);
                    }
                } else {
                    // Tapping an unselected card only moves the banner, so a second tap is needed
                    // to open it.
                    recyclerCoverFlow.smoothScrollToPosition(pos);
                }
            });
        }
    }

}
