/*
 * Builds the page views for a banner carousel of Information items, covering both ordinary
 * articles and advert slots. getItemView inflates a fresh page per call and takes the image and
 * title either from the first advert or from the article fields. It adds a live-broadcast badge
 * and countdown for "fslive" items and routes clicks to NavigateUtils. Style 2 switches to rounded
 * images, a drawable title background and a shorter page, using the RequestOptions built in the
 * constructor. needUpdate lets callers skip resetting the carousel when the incoming list matches
 * the current items.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ingxin.android.banner.Adapter;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.AdvertisResp;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.LiveModuleInfo;
import com.pelnelix.ventures.tm_qing_news.widget.RoundBackgroundColorSpan;

import java.util.List;

public class BannerAdapter extends Adapter<Information> {
    /**
     * Created only when style is 2, and read only in the style 2 branch of getItemView.
     */
    private RequestOptions options;

    private int mStyle;
    /**
     * Defaults to true; only the three-argument constructor can hide titles.
     */
    private boolean showTitle = true;

    public BannerAdapter(Context context, int style) {
        mStyle = style;
        if (mStyle == 2) {
            // Corners are rounded by 5 dp, converted to pixels for the current display density.
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(context, 5.0F)));
        }
    }

    public BannerAdapter(Context context, int style, boolean showTitle) {
        mStyle = style;
        if (mStyle == 2) {
            options = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(context, 5.0F)));
        }
        this.showTitle = showTitle;
    }

    /**
     * Returns false only when the current list is non-empty, has the same size and contains every
     * incoming item. Order is ignored, so [A, B] against [B, A] needs no update, while an empty
     * current list always needs one.
     */
    public boolean needUpdate(List<Information> informationList) {
        List<Information> items = getItems();
        if (items.size() > 0 && items.size() == informationList.size() && items.containsAll(informationList)) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    @NonNull
    public View getItemView(@NonNull ViewGroup parent, @NonNull Information information, int position) {
        // Tracking fires each time a page view is built for the item, not once per item.
        Track.showItem(information.informationId);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tm_qing_news_banner_item, parent, false);
        ImageView imageView = view.findViewById(R.id.banner_image);
        TextView titleTextView = view.findViewById(R.id.banner_title_text);

        TextView liveState = view.findViewById(R.id.live_state);
        TextView liveDownTime = view.findViewById(R.id.live_down_time);

        String imageUrl = null;
        //设置点击事件
        view.setOnClickListener((event) -> {
            // An advert page opens the first advert's external URL in an H5 page, passing the
            // advert title for both title arguments; if the advert list is null or empty the click
            // does nothing.
            if (information.isAdv == 1) {
                if (information.advertisResps != null && !information.advertisResps.isEmpty()) {
                    AdvertisResp advert = information.advertisResps.get(0);
                    NavigateUtils.navigate2ExternalH5(view.getContext(), advert.getTitle(), advert.getTitle(),
                            advert.getExternal_url(), advert.getResource_url(), 0);
                }
            } else {
                NavigateUtils.navigate(view.getContext(), information);
            }
        });

        if (information.isAdv == 1) {
            // If an advert item has no adverts, imageUrl stays null and the title view keeps its
            // layout defaults.
            if (information.advertisResps != null && !information.advertisResps.isEmpty()) {
                imageUrl = information.advertisResps.get(0).getResource_url();
                if (showTitle) {
                    titleTextView.setText(getAdTitle(titleTextView.getContext(), information.advertisResps.get(0).getName()));
                    titleTextView.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setVisibility(View.GONE);
                }
            }
        } else {
            // Only items from the "fslive" module get the live badge; every other article hides
            // both live views.
            if ("fslive".equals(information.moduleName)) {
                setLive(information, liveState, liveDownTime);
            } else {
                liveState.setVisibility(View.GONE);
                liveDownTime.setVisibility(View.GONE);
            }
            if (showTitle) {
                NavigateUtils.Type type = NavigateUtils.getNavigateType(information);
                // When the item maps to a navigate type, the type name is prefixed in brackets:
                // type name X and title Y give "[X]Y". Otherwise the bare title is shown.
                titleTextView.setText(type == null ? information.informationTitle : "[" + type.name + "]" + information.informationTitle);
                titleTextView.setVisibility(View.VISIBLE);
            } else {
                titleTextView.setVisibility(View.GONE);
            }
            // Several image URLs may be stored comma-separated and only the first is used, so
            // "a.jpg,b.jpg" loads "a.jpg". Null or empty values pass through unchanged.
            if (!TextUtils.isEmpty(information.informationImg) && information.informationImg.contains(",")) {
                imageUrl = information.informationImg.split(",")[0];
            } else {
                imageUrl = information.informationImg;
            }
        }


        if (mStyle == 2) {
            titleTextView.setBackgroundResource(R.drawable.tm_qing_news_banner_title_bg);
            Glide.with(imageView)
                    .load(imageUrl)
                    .apply(options)
                    .into(imageView);
            // Shrinks the style 2 page vertically to 90 percent of its height.
            view.setScaleY(0.9f);
        } else {
            // Alpha 0x88 is 136 of 255, about 53 percent, giving a semi-transparent black strip
            // behind the title.
            titleTextView.setBackgroundColor(Color.argb(0x88, 0x00, 0x00, 0x00));
            Glide.with(imageView)
                    .load(imageUrl)
                    .into(imageView);
        }

        return view;
    }

    /**
     * Shows the live badge for an item with module info, coloured by the state text that
     * UIUtils.getLiveState derives from the start and end times. With no module info, both the
     * badge and the countdown are hidden.
     */
    private void setLive(Information information, TextView liveStateTextView, TextView liveDownTime) {
        LiveModuleInfo liveModuleInfo = information.moduleInfo;
        if (liveModuleInfo != null) {
            liveStateTextView.setVisibility(View.VISIBLE);
            String state = UIUtils.getLiveState(liveModuleInfo.startTime, liveModuleInfo.endTime);
            liveStateTextView.setText(state);
            // This cast needs the live_state background to be a shape drawable, otherwise it
            // throws ClassCastException. mutate() keeps the colour to this badge: the pages share
            // one drawable state otherwise.
            GradientDrawable drawable = (GradientDrawable) liveStateTextView.getBackground().mutate();
            // An upcoming broadcast gets a blue badge and a per-page countdown, a live one gets
            // red, and any other state gets grey with 0xc0 alpha.
            if ("即将直播".equals(state)) {
                drawable.setColor(Color.parseColor("#46BDF3"));
                try {
                    // This timer ticks every second for up to 24 hours while the page is attached.
                    // Each tick recomputes the time from startTime and ignores millisUntilFinished.
                    // The countdown hides once the text contains "00:00:00".
                    CountDownTimer timer = new CountDownTimer(24 * 60 * 60 * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            String remainingTime = UIUtils.getRemainingTime(liveModuleInfo.startTime, liveDownTime.getContext());
                            if (remainingTime.contains("00:00:00")) {
                                liveDownTime.setVisibility(View.GONE);
                            } else {
                                liveDownTime.setText(remainingTime);
                                if (liveDownTime.getVisibility() != View.VISIBLE) {
                                    liveDownTime.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    // The timer runs only while the countdown view is attached. Attaching starts
                    // it again from a full 24 hours and detaching cancels it, so pages scrolled
                    // out of the carousel stop ticking. Each getItemView call inflates a new view,
                    // so each view gets one listener.
                    liveDownTime.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            timer.start();
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            timer.cancel();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                if ("直播中".equals(state)) {
                    drawable.setColor(Color.parseColor("#DA1406"));
                } else {
                    drawable.setColor(Color.parseColor("#c0757171"));
                }
            }
        } else {
            liveStateTextView.setVisibility(View.GONE);
            liveDownTime.setVisibility(View.GONE);
        }
    }

    /**
     * Prefixes the advert title with a two-character label and styles just that label with a
     * RoundBackgroundColorSpan built from the two given colours.
     */
    public SpannableString getAdTitle(Context context, String title) {
        SpannableString spannableString = new SpannableString("广告" + title);
        RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(context,
                Color.parseColor("#FFFFFF"),
                Color.parseColor("#999999"));
        // The range 0 to 2 covers exactly the prefix; EXCLUSIVE_EXCLUSIVE keeps text inserted at
        // either edge out of the span.
        spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
