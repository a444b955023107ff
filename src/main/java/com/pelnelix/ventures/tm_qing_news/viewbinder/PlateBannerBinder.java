/*
 * Each holder gets its own BannerAdapter from createAdapter, attached to the BannerView before
 * setUp runs. A page listener set in the holder keeps the title text in step with the selected
 * page. A bind that swaps the items also returns the banner to the first page.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ingxin.android.banner.BannerView;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BannerAdapter;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Shows a plate's informationList as banner pages through a BannerAdapter. The pages are built
 * again only when needUpdate says the items changed, so a rebind keeps the page shown.
 */
public abstract class PlateBannerBinder extends ItemViewBinder<Plates.Plate, PlateBannerBinder.Holder> {

    protected abstract BannerAdapter createAdapter(Context context);

    /** Sets up the views of a new holder; the banner with the title outside shows its title. */
    protected void setUp(Holder holder) {
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Holder holder = new Holder(inflater.inflate(R.layout.tm_qing_news_plate_banner, parent, false));
        // The adapter is made and attached before setUp, so a subclass's setUp finds banner and
        // adapter ready.
        holder.adapter = createAdapter(parent.getContext());
        holder.banner.setAdapter(holder.adapter);
        setUp(holder);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull Plates.Plate plate) {
        // A null list is passed on as empty, so needUpdate and setItems never receive null.
        List<Information> list = plate.informationList == null ? Collections.emptyList() : plate.informationList;
        if (holder.adapter.needUpdate(list)) {
            holder.adapter.setItems(list);
            // The title is set here directly so that it matches the new first page without waiting
            // on the listener.
            holder.banner.setCurrentItem(0, false);
            holder.showTitle(0);
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final BannerView banner;
        public final TextView title;
        /**
         * Set by onCreateViewHolder right after the constructor; showTitle reads it, so it must be
         * set before any page change is reported.
         */
        BannerAdapter adapter;

        Holder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.plate_banner);
            title = itemView.findViewById(R.id.plate_banner_title);
            banner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showTitle(position);
                }
            });
        }

        void showTitle(int position) {
            List<Information> items = adapter.getItems();
            // The bound check covers a position past the item list and shows no title. For
            // example, with 3 items, position 3 gives null.
            title.setText(position < items.size() ? items.get(position).informationTitle : null);
        }
    }
}
