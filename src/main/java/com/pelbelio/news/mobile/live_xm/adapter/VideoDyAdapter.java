/*
 * Shows the loaded videos as full-screen pages: onBindViewHolder fills each page's FcDyPlayer,
 * caption, follow icon, praise box and counts from a VideoItem. Each PageHolder forwards its taps,
 * with its adapter position, to the DyCommentItemClick that the constructor casts from the
 * context. addList replaces the whole list and rebinds every page.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.player.FcDyPlayer;
import com.pelbelio.news.mobile.live_xm.pojo.VideoItem;

import java.util.ArrayList;
import java.util.List;

/** The pages of the vertical video player, one a screen; the context answers their buttons. */
public class VideoDyAdapter extends RecyclerView.Adapter<VideoDyAdapter.PageHolder> {
    private final List<VideoItem> list = new ArrayList<>();
    private final DyCommentItemClick click;
    private final int platId;

    public interface DyCommentItemClick {
        void CommItemClick(int position);

        void ItemTxtClick(int position);

        /** isClicked: the praise box's new state. */
        void onClickListener(int position, boolean isClicked, CheckBox dyin_praise, TextView text_likeNum);

        void MatrixAttent(int position, ImageView text_attention);
    }

    /** platId > 0: live videos, which also show their play count. */
    public VideoDyAdapter(Context context, int platId) {
        // The cast throws ClassCastException unless the context implements DyCommentItemClick, so
        // the adapter must be built with the hosting activity.
        this.click = (DyCommentItemClick) context;
        this.platId = platId;
        setHasStableIds(true);
    }

    /** The list only grows at its end, so pages keep their views through notifyDataSetChanged. */
    @Override
    public long getItemId(int position) {
        // An id equal to the position stays right only while items are appended; removing or
        // inserting earlier items would give a page another video's id.
        return position;
    }

    /** Shows the given list, all the screen has loaded. */
    public void addList(List<VideoItem> items) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // show only after the next addList.
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The page is inflated against the parent to get its layout params but not attached,
        // because RecyclerView adds it itself.
        return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_dy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder h, int position) {
        VideoItem item = list.get(position);
        // A recycled page gets setUp again with this item's URL and title, so it doesn't keep the
        // previous video.
        h.player.setUp(item.getVideo_url(), true, item.getVideo_title());
        h.player.setCover(item.getThumbnail());
        // With platId 3, matrix "Foo", 120 plays and title "T" this gives "@Foo  120次播放\nT"; with
        // platId 0 it gives "@Foo\nT".
        h.title.setText("@" + item.getMatrix_name() + (platId > 0 ? "  " + item.getScan_num() + "次播放\n" : "\n") + item.getVideo_title());
        // Only is_follow 1 shows the followed icon; any other value shows the follow icon.
        h.attention.setImageResource(item.getIs_follow() == 1 ? R.drawable.dy_followed : R.drawable.dy_follow);
        h.praise.setChecked(item.getIs_praise() == 1);
        h.likeNum.setText(String.valueOf(item.getThumbs_up_num()));
        h.comment.setText(String.valueOf(item.getComment_num()));
    }

    class PageHolder extends RecyclerView.ViewHolder {
        final FcDyPlayer player;
        final TextView title;
        final ImageView attention;
        final CheckBox praise;
        final TextView likeNum;
        final TextView comment;

        PageHolder(View v) {
            super(v);
            player = v.findViewById(R.id.fc_dy_player);
            title = v.findViewById(R.id.text_title);
            attention = v.findViewById(R.id.image_attention);
            praise = v.findViewById(R.id.check_praise);
            likeNum = v.findViewById(R.id.text_like_num);
            comment = v.findViewById(R.id.text_comment);
            // Positions are read at tap time, so they follow the page's current place rather than
            // its place when it was created.
            attention.setOnClickListener(x -> click.MatrixAttent(getAdapterPosition(), attention));
            // The CheckBox has already toggled when its click listener runs, so isChecked() is the
            // new state; the box and count view are passed on so the handler can update or revert
            // them.
            praise.setOnClickListener(x -> click.onClickListener(getAdapterPosition(), praise.isChecked(), praise, likeNum));
            comment.setOnClickListener(x -> click.CommItemClick(getAdapterPosition()));
            v.findViewById(R.id.text_say).setOnClickListener(x -> click.ItemTxtClick(getAdapterPosition()));
        }
    }
}
