/*
 * Binds Live2Details items into a live card whose layout depends on status. Status 1 shows the
 * "预约" state with an optional countdown and a reservation button, status 2 shows the live label,
 * and any other value shows replay. In the last two states, view and comment counts replace the
 * reservation controls. Each holder finds its views and sets its click listeners once, in its
 * constructor. Those listeners read detailsRes, which onBindViewHolder replaces on every bind, so
 * a recycled holder always acts on the item it currently shows.
 */
package com.pelbelio.news.mobile.live_xm.new_live.viewbinder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.live_xm.LiveH5Activity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.pojo.Live2Details;
import com.pelbelio.news.mobile.live_xm.util.AppInfoUtils;
import com.pelbelio.news.mobile.live_xm.util.CropCircleTransformation;
import com.pelbelio.news.mobile.live_xm.util.IncVideoUtils;
import com.pelbelio.news.mobile.live_xm.util.VideoTimeUtils;
import com.pelbelio.news.mobile.live_xm.video.LivePlayRequest;
import com.pelbelio.news.mobile.live_xm.video.utils.VideoUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.xw.vrlibrary.manager.VR360ConfigBundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class Live2BigBinder extends ItemViewBinder<Live2Details, Live2BigBinder.BigImageViewHolder> {
    /**
     * Start times must match this pattern, otherwise the countdown parse fails.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    /**
     * Crops the creator logo into a circle.
     */
    private RequestOptions mOptions = new RequestOptions().transform(new CropCircleTransformation());

    @NonNull
    @Override
    protected BigImageViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BigImageViewHolder(inflater.inflate(R.layout.live_list_new_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull BigImageViewHolder holder, @NonNull Live2Details details) {
        holder.itemView.setTag(getPosition(holder));
        holder.detailsRes = details;
        // Called on every bind, so an item scrolled back into view is reported again.
        VideoUtils.trackShow(details.getId(), "直播");

        Glide.with(holder.itemView.getContext()).load(details.getLive_cover()).into(holder.imageCoverLive);
        holder.creator_name.setText(AppInfoUtils.getAppName(holder.itemView.getContext()));
        Glide.with(holder.itemView.getContext()).load(AppInfoUtils.getBitmap(holder.itemView.getContext()))
                .apply(mOptions)
                .into(holder.creator_logo);

        // The text_state view's background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable textStateBg = (GradientDrawable) holder.textState.getBackground();
        if (details.getStatus() == 1) {
            // 只做预约
            textStateBg.setColor(Color.parseColor("#F65656"));
            holder.textState.setText("预约");
            holder.reservationNum.setVisibility(View.GONE);
            holder.linearImgBtn.setVisibility(View.GONE);


            //直播开始倒计时数据操作
            if (details.getOpen_countdown() == 1) {
                holder.linearCountdown.setVisibility(View.VISIBLE);
                try {
                    // If parsing fails, the exception is only printed, and textTime keeps whatever
                    // text the recycled holder last had.
                    long startTime = dateFormat.parse(details.getStart_time()).getTime();
                    holder.textTime.setText(VideoTimeUtils.countDownTime(startTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                holder.linearCountdown.setVisibility(View.GONE);
            }
            holder.tvReservation.setVisibility(View.VISIBLE);

            holder.tvStartTime.setVisibility(View.VISIBLE);

        } else {
            // Only 2 counts as live; every other non-1 status, such as 0 or 3, falls through to
            // replay.
            if (details.getStatus() == 2) {
                textStateBg.setColor(Color.parseColor("#F65656"));
                holder.textState.setText("·  直播中");
                holder.tvStartTime.setVisibility(View.VISIBLE);
            } else {
                textStateBg.setColor(Color.parseColor("#000000"));
                holder.textState.setText("回放");
                holder.tvStartTime.setVisibility(View.GONE);

            }

            //正常操作
            holder.reservationNum.setText(details.getView_count() + "人观看");
            holder.reservationNum.setVisibility(View.VISIBLE);

            holder.linearImgBtn.setVisibility(View.VISIBLE);
            holder.linearCountdown.setVisibility(View.GONE);
            holder.tvReservation.setVisibility(View.GONE);
            holder.tvLiveComment.setText(String.valueOf(details.getComment_count()));


        }
        holder.tvLiveTitle.setText(details.getName());//设置直播标题
        // Set for every status, but visible only for 1 and 2, since replay hides it above.
        holder.tvStartTime.setText(details.getStart_time() + "开始");


    }

    class BigImageViewHolder extends RecyclerView.ViewHolder {
        private TextView textState;

        private TextView textTime;

        private TextView reservationNum;

        private TextView tvReservation;

        private TextView tvLiveTitle;

        private TextView tvStartTime;

        private TextView tvLiveComment;

        private ImageView imageCoverLive;

        private ImageView shareImg;

        private LinearLayout linearImgBtn;

        private LinearLayout linearCountdown;

        private ImageView imageVr360;

        private ImageView creator_logo;

        private TextView creator_name;

        private View view_line;

        private TextView tv_attent;

        private Live2Details detailsRes;

        /**
         * Created on the first reservation click and reused for later clicks on this holder.
         */
        private LivePlayRequest request;


        public BigImageViewHolder(View itemView) {
            super(itemView);
            textState = itemView.findViewById(R.id.text_state);
            textTime = itemView.findViewById(R.id.text_time);
            reservationNum = itemView.findViewById(R.id.reservation_num);
            tvReservation = itemView.findViewById(R.id.tv_reservation);
            tvLiveTitle = itemView.findViewById(R.id.tv_live_title);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvLiveComment = itemView.findViewById(R.id.tv_live_comment);
            imageCoverLive = itemView.findViewById(R.id.image_cover_live);
            shareImg = itemView.findViewById(R.id.share_img);
            linearImgBtn = itemView.findViewById(R.id.linear_img_btn);
            linearCountdown = itemView.findViewById(R.id.linear_countdown);
            imageVr360 = itemView.findViewById(R.id.image_vr360);
            creator_logo = itemView.findViewById(R.id.creator_logo);
            creator_name = itemView.findViewById(R.id.creator_name);
            view_line = itemView.findViewById(R.id.view_line);

            tv_attent = itemView.findViewById(R.id.tv_attent);

            // Builds the share from the item bound at click time, and sets a thumbnail only when a
            // cover exists. Only a completed share bumps forward_num and reports the platform;
            // errors and cancels do nothing.
            shareImg.setOnClickListener(v -> {
                TMLinkShare tmLinkShare = new TMLinkShare();
                tmLinkShare.setDescription(detailsRes.getName());
                tmLinkShare.setTitle(detailsRes.getName() + " ");
                if (!TextUtils.isEmpty(detailsRes.getLive_cover())) {
                    tmLinkShare.setThumb(detailsRes.getLive_cover());
                }
                tmLinkShare.setUrl(detailsRes.getShare_url());
                TMShareUtil.getInstance(itemView.getContext()).shareLink(tmLinkShare, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        ToastUtil.showToast("分享成功");
                        IncVideoUtils.incVideoScan(itemView.getContext(), detailsRes.getId(), "forward_num");
                        VideoUtils.share(detailsRes.getId(), platform.getName(), "直播");

                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            });
            // An empty share_url opens the native player with the live id; otherwise the share URL
            // opens in the H5 page along with the id.
            itemView.setOnClickListener(v -> {


                if (TextUtils.isEmpty(detailsRes.getShare_url())) {
                    Intent intent = new Intent(itemView.getContext(), VideoNewPlayActivity.class);
                    intent.putExtra("PARAM_LIVE_ID", detailsRes.getId());
                    itemView.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(itemView.getContext(), LiveH5Activity.class);
                    intent.putExtra("h5_url", detailsRes.getShare_url());
                    intent.putExtra("live_id", detailsRes.getId());
                    itemView.getContext().startActivity(intent);
                }

            });


            // Opens the preview address in the embedded 360 viewer, or shows a toast when the
            // address is empty.
            imageVr360.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(detailsRes.getPreview_address())) {
                    VR360ConfigBundle.newInstance()
                            .setFilePath(detailsRes.getPreview_address())
                            .startEmbeddedActivity(itemView.getContext());
                } else {
                    ToastUtil.showToast("视频地址为空");
                }
            });

            tvReservation.setOnClickListener(v -> {
                if (request == null) {
                    request = new LivePlayRequest(itemView.getContext());
                }
                request.liveReserva(detailsRes.getId());

            });
        }
    }
}
