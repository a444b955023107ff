/*
 * Inflates video_title_item and binds a VideoTitle's name and background to it. The layout's root
 * must be a TextView, because the holder's itemView is cast to one.
 */
package com.pelbelio.news.mobile.live_xm.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.video.pojo.VideoTitle;

import me.drakeet.multitype.ItemViewBinder;

/** A plate's title row: its name, on white when its bg is 2. */
public class VideoTitleBinder extends ItemViewBinder<VideoTitle, VideoTitleBinder.Holder> {

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.video_title_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull VideoTitle title) {
        TextView name = (TextView) holder.itemView;
        name.setText(title.getName());
        // Any bg other than 2 sets 0, a fully transparent colour, which also clears a white
        // background left on a recycled row.
        name.setBackgroundColor(title.getBg() == 2 ? 0xFFFFFFFF : 0);
    }

    /**
     * Keeps no view references; binding reads itemView directly.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
