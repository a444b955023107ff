/*
 * Supplies the cards of a cover-flow row from a list of VideoItem. onCreateViewHolder sizes each
 * card from the window width, and onBindViewHolder loads the thumbnail through Glide with the
 * rounded options built once in the constructor, then sets the title. Each BannerHolder reports
 * taps through ClickCb. setVideoItemList swaps the list without notifying, so callers must refresh
 * the adapter themselves.
 */
package com.pelbelio.news.mobile.live_xm.audio.viewbinder;

import android.content.Context;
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
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

/** The cards of a cover-flow row: each shows an item's cover and title; a tap reports its position. */
public class AudioBannerAdapter extends RecyclerView.Adapter<AudioBannerAdapter.BannerHolder> {

    public interface ClickCb {
        void onClick(int pos);
    }

    private final Context context;
    private final RequestOptions options;
    private List<VideoItem> videoItemList = new ArrayList<>();
    private ClickCb clickCb;

    public AudioBannerAdapter(Context context) {
        this.context = context;
        // The options are built once and shared by every bind.
        options = new RequestOptions().transform(new GlideRoundTransform(context, 6));
    }

    /**
     * The given list itself is kept, not a copy, so later changes to it show on the next bind or
     * refresh.
     */
    public void setVideoItemList(List<VideoItem> videoItemList) {
        this.videoItemList = videoItemList;
    }

    public void setClickCb(ClickCb clickCb) {
        this.clickCb = clickCb;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_xm_audio_banner, parent, false);
        // A square cover half as wide as the window less 30dp; the row's height leaves 90dp for the title.
        int side = (CommonUtils.getWindowWidth(context) - CommonUtils.dip2px(context, 30)) / 2;
        // The inflated view already has layout params from the parent, so the width can be set on
        // them directly.
        view.getLayoutParams().width = side;
        view.findViewById(R.id.image_cover).getLayoutParams().height = side;
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        VideoItem item = videoItemList.get(position);
        Glide.with(context).load(item.getThumbnail()).apply(options).into(holder.imageCover);
        holder.tvTitle.setText(item.getVideo_title());
    }

    @Override
    public int getItemCount() {
        // A null list, which setVideoItemList allows, counts as empty.
        return videoItemList == null ? 0 : videoItemList.size();
    }

    class BannerHolder extends RecyclerView.ViewHolder {
        private final ImageView imageCover;
        private final TextView tvTitle;

        BannerHolder(View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(v -> {
                // This skips taps before setClickCb is called, and taps on a card no longer in the
                // adapter (NO_POSITION).
                if (clickCb != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickCb.onClick(getAdapterPosition());
                }
            });
        }
    }
}
