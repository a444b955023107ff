/*
 * Binds a Plates.Plate as a title row above a nested RecyclerView of cells. onCreateViewHolder
 * builds each holder once and asks the createLayoutManager and createAdapter hooks for the nested
 * list. onBindViewHolder sets the title and calls bindList, which by default casts the adapter to
 * Cells and gives it items(plate). A subclass whose createAdapter returns anything other than
 * Cells must also override bindList, or the default cast throws ClassCastException. The image size
 * fixed in the constructor is applied when each cell is inflated, not when it is bound.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A plate shown as its name over a list of cells (an image over a name), in a row that slides
 * sideways unless the subclass gives another LayoutManager. The cells fill their grid column, or in a
 * row that slides sideways are as wide as their content. The cells are the plate's serviceLists unless items() says otherwise;
 * a tap on a Service opens its url, on an Information the item.
 */
public abstract class PlateListBinder extends ItemViewBinder<Plates.Plate, PlateListBinder.Holder> {
    /** The image size in dp; a width of 0 hides the image, -1 fills the cell. */
    private final int imageWidth, imageHeight;

    /**
     * Any negative width takes the MATCH_PARENT branch in Cells.onCreateViewHolder, not only -1.
     * The height is always converted from dp while the image is shown.
     */
    protected PlateListBinder(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    /**
     * Cells.onCreateViewHolder checks canScrollHorizontally on this manager, so choosing it also
     * decides whether cells wrap their content.
     */
    protected RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    protected RecyclerView.Adapter<?> createAdapter() {
        return new Cells();
    }

    /**
     * May return null; Cells.setItems then shows no cells.
     */
    protected List<?> items(Plates.Plate plate) {
        return plate.serviceLists;
    }

    /**
     * Holds only while createAdapter returns a Cells instance.
     */
    protected void bindList(Holder holder, Plates.Plate plate) {
        ((Cells) holder.list.getAdapter()).setItems(items(plate));
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        Holder holder = new Holder(inflater.inflate(R.layout.tm_qing_news_plate_list, parent, false));
        // The layout manager is set before the adapter, because Cells reads the parent's layout
        // manager when it inflates each cell.
        holder.list.setLayoutManager(createLayoutManager(parent.getContext()));
        holder.list.setAdapter(createAdapter());
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull Plates.Plate plate) {
        holder.title.setText(plate.name);
        // A null or empty name hides the title entirely, so it leaves no blank gap above the
        // cells.
        holder.title.setVisibility(TextUtils.isEmpty(plate.name) ? View.GONE : View.VISIBLE);
        bindList(holder, plate);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView list;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.plate_title);
            list = itemView.findViewById(R.id.plate_list);
        }
    }

    /**
     * Inner rather than static, so it reads the outer binder's imageWidth and imageHeight.
     */
    class Cells extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<Object> items = new ArrayList<>();

        /**
         * Copies the references into its own list, so the plate's list can change without
         * affecting the cells until the next bind.
         */
        void setItems(List<?> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_plate_cell, parent, false);
            // A horizontal LinearLayoutManager or a horizontal GridLayoutManager both report true
            // here, so their cells wrap their content. Otherwise the width from the cell layout is
            // kept.
            if (((RecyclerView) parent).getLayoutManager().canScrollHorizontally()) {
                view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ImageView image = view.findViewById(R.id.plate_image);
            if (imageWidth == 0) {
                image.setVisibility(View.GONE);
            } else {
                ViewGroup.LayoutParams params = image.getLayoutParams();
                // The dp values are converted by CommonUtils.dip2px using the parent's context.
                params.width = imageWidth < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : CommonUtils.dip2px(parent.getContext(), imageWidth);
                params.height = CommonUtils.dip2px(parent.getContext(), imageHeight);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            View view = holder.itemView;
            Context context = view.getContext();
            String name, image;
            if (item instanceof Information) {
                Information information = (Information) item;
                name = information.informationTitle;
                // Only the first entry of a comma-separated list is used, e.g. "a.jpg,b.jpg" gives
                // "a.jpg". An empty field passes null to Glide.
                image = TextUtils.isEmpty(information.informationImg) ? null : information.informationImg.split(",")[0];
                view.setOnClickListener(v -> NavigateUtils.navigate(context, information));
            } else {
                // Every item that is not an Information is cast to Plates.Service, so any other
                // type throws ClassCastException.
                Plates.Service service = (Plates.Service) item;
                name = service.title;
                image = service.icon;
                // The service title is passed as both text arguments, and its icon as the image.
                view.setOnClickListener(v -> NavigateUtils.navigate2ExternalH5(context, name, name, service.url, image, 0));
            }
            ((TextView) view.findViewById(R.id.plate_name)).setText(name);
            // Skips loading when the image was hidden at inflation.
            if (imageWidth != 0) {
                Glide.with(context).load(image).into((ImageView) view.findViewById(R.id.plate_image));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
