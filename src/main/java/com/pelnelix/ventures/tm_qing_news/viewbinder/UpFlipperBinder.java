/*
 * Shows a plate's informationList as single-line TextViews in a ViewFlipper. Each title rolls up
 * out of view as the next one enters from below. The holder sets the in and out animations once.
 * Each bind stops the flipper, removes the old lines and rebuilds them, so a recycled holder never
 * keeps the previous plate's titles.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

/** roll_up_down: the plate's news titles, one at a time, rolling up; a tap opens the title shown. */
public class UpFlipperBinder extends ItemViewBinder<Plates.Plate, UpFlipperBinder.Holder> {

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.tm_qing_news_plate_flipper, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull Plates.Plate plate) {
        // An empty or null name falls back to the default heading.
        holder.title.setText(TextUtils.isEmpty(plate.name) ? "头条" : plate.name);
        ViewFlipper flipper = holder.flipper;
        // Flipping is stopped before the children are removed, so a recycled row does not keep
        // animating old lines.
        flipper.stopFlipping();
        flipper.removeAllViews();
        // With no list the row stays empty and still.
        if (plate.informationList == null) {
            return;
        }
        Context context = flipper.getContext();
        for (Information information : plate.informationList) {
            TextView line = new TextView(context);
            line.setSingleLine();
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setText(information.informationTitle);
            // Each listener captures its own Information, so a tap opens whichever title is
            // showing.
            line.setOnClickListener(v -> NavigateUtils.navigate(context, information));
            flipper.addView(line);
        }
        // A single title stays still, and an empty list is never started.
        if (plate.informationList.size() > 1) {
            flipper.startFlipping();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ViewFlipper flipper;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.plate_title);
            flipper = itemView.findViewById(R.id.plate_flipper);
            // RELATIVE_TO_SELF values are fractions of the view's own height. The new line moves
            // from one height below (1) to its place (0), and the old one from its place to one
            // height above (-1).
            flipper.setInAnimation(roll(1, 0));
            flipper.setOutAnimation(roll(0, -1));
        }

        private static Animation roll(float from, float to) {
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
            // Each roll takes 400 ms.
            animation.setDuration(400);
            return animation;
        }
    }
}
