/*
 * Shows a horizontal grid of followable accounts (MatrixListInfo) with logo, name, follow button
 * and optional scan count, and lets the user toggle follow state from each cell. addList replaces
 * the whole backing list. The binds read from that list by position, and the payload overload
 * redraws the same fields when notifyItemChanged passes the changed item. Each holder wires its
 * own click handlers. Tapping the logo opens the account page through reflection. Tapping the
 * follow button calls MatrixAttentUtils.followOrCancel and, on success, edits matrixlists in place
 * and notifies the adapter.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.MatrixAttentUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.MatrixListInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AtteentAdapter extends RecyclerView.Adapter<AtteentAdapter.AttenViewHolder>{
    /**
     * The adapter owns this single backing list, and holders change it from follow callbacks, so
     * every change must be followed by a notify call to keep RecyclerView in sync.
     */
    private List<MatrixListInfo> matrixlists = new ArrayList<>();


    @Override
    public AttenViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tm_qing_news_matrix_item_attent_grid, viewGroup, false);
        return new AttenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AttenViewHolder attenViewHolder, int i) {
        // The holder keeps the bound item so its logo and follow click listeners act on the
        // account currently shown in this cell.
        attenViewHolder.matrixlist = matrixlists.get(i);
        attenViewHolder.text_from.setText(matrixlists.get(i).getMatrix_name());
        Glide.with(attenViewHolder.itemView.getContext()).load(matrixlists.get(i).getMatrix_logo())
                .apply(new RequestOptions().circleCrop())
                .into(attenViewHolder.matrix_head);
        // A follow value of 1 means followed and gets the followed label and background; any other
        // value, including 0, shows the follow label.
        if(matrixlists.get(i).getFollow() == 1){
            attenViewHolder.text_attent.setText("已关注");
            attenViewHolder.text_attent.setBackground(attenViewHolder.itemView.getContext().getResources().getDrawable(R.drawable.tm_qing_news_matrix_person_attented_bg));
        }else{
            attenViewHolder.text_attent.setText("关注");
            attenViewHolder.text_attent.setBackground(attenViewHolder.itemView.getContext().getResources().getDrawable(R.drawable.tm_qing_news_matrix_text_attention_bg));
        }
        attenViewHolder.scan_num.setText(String.valueOf(matrixlists.get(i).getScan_num()));

        // The scan count text is always set, but its row is shown only when the global
        // ServerConfig.showScanNum flag equals 1.
        if (ServerConfig.showScanNum == 1) {
            attenViewHolder.linear_scan.setVisibility(View.VISIBLE);
        } else {
            attenViewHolder.linear_scan.setVisibility(View.GONE);
        }

    }

    /**
     * Partial rebind, used when the follow callback calls notifyItemChanged with the changed item
     * as payload. The first payload replaces the holder's item, while the shown fields are still
     * read from matrixlists at position i, which the callback has already updated.
     */
    @Override
    public void onBindViewHolder(AttenViewHolder viewHolder, int i, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()){
            viewHolder.matrixlist = (MatrixListInfo) payloads.get(0);
            viewHolder.text_from.setText(matrixlists.get(i).getMatrix_name());
            Glide.with(viewHolder.itemView.getContext()).load(matrixlists.get(i).getMatrix_logo())
                    .apply(new RequestOptions().circleCrop())
                    .into(viewHolder.matrix_head);

            if(matrixlists.get(i).getFollow() == 1){
                viewHolder.text_attent.setText("已关注");
                viewHolder.text_attent.setBackground(viewHolder.itemView.getContext().getResources().getDrawable(R.drawable.tm_qing_news_matrix_person_attented_bg));
            }else{
                viewHolder.text_attent.setText("关注");
                viewHolder.text_attent.setBackground(viewHolder.itemView.getContext().getResources().getDrawable(R.drawable.tm_qing_news_matrix_text_attention_bg));
            }

            viewHolder.scan_num.setText(String.valueOf(matrixlists.get(i).getScan_num()));
            if (ServerConfig.showScanNum == 1) {
                viewHolder.linear_scan.setVisibility(View.VISIBLE);
            } else {
                viewHolder.linear_scan.setVisibility(View.GONE);
            }
            // Unlike the full bind, this path also forces the cell container visible.
            viewHolder.linear_grid_default.setVisibility(View.VISIBLE);
        }else {
            // With no payload this falls back to a normal full rebind.
            onBindViewHolder(viewHolder,i);
        }

    }

    @Override
    public int getItemCount() {
        return matrixlists.size();
    }
    /**
     * Replaces rather than appends: old items are cleared first, so passing an empty list empties
     * the grid. A full notifyDataSetChanged follows because no per-item diff is computed.
     */
    public void addList(List<MatrixListInfo> list){
        matrixlists.clear();
        matrixlists.addAll(list);
        notifyDataSetChanged();

    }
    /**
     * Non-static inner class, so the follow callback can read and edit the adapter's matrixlists
     * and call its notify methods.
     */
    public class AttenViewHolder extends RecyclerView.ViewHolder{

        private ImageView matrix_head,add_attentioned;
        private TextView text_from,scan_num,text_attent;
        private MatrixListInfo matrixlist;
        private LinearLayout linear_grid_default,linear_scan;

        public AttenViewHolder(@NonNull View itemView) {
            super(itemView);
            matrix_head = itemView.findViewById(R.id.matrix_head);
            text_from = itemView.findViewById(R.id.text_from);
            scan_num = itemView.findViewById(R.id.scan_num);
            text_attent = itemView.findViewById(R.id.text_attent);
            add_attentioned = itemView.findViewById(R.id.add_attentioned);
            linear_grid_default = itemView.findViewById(R.id.linear_grid_default);
            linear_scan = itemView.findViewById(R.id.linear_scan);
            //每项宽度为屏幕宽度除以3.3
            ViewGroup.LayoutParams layoutParams = linear_grid_default.getLayoutParams();
            // The cast truncates: on a 1080 px wide window the cell is (int)(1080 / 3.3) = 327 px,
            // so three cells fit with part of a fourth showing.
            layoutParams.width = (int) (UIUtils.getWindowWidth(itemView.getContext()) / 3.3);
            linear_grid_default.setLayoutParams(layoutParams);
            // Looks up StartClassUtils.startPersonMatrix(Context, int) by name at runtime and
            // invokes it statically with the bound account id. If the class or method is absent or
            // the call throws, the exception is caught and a failure toast is shown instead.
            matrix_head.setOnClickListener(v -> {
                try {
                    Class<?> cls = Class.forName("com.sobey.matrixnum.utils.StartClassUtils");
                    Method method = cls.getMethod("startPersonMatrix", Context.class, int.class);
                    method.invoke(null, itemView.getContext(), matrixlist.getMatrix_id());

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(itemView.getContext(), "跳转失败");
                }
            });
            // The animation is loaded once per holder and reused by every follow click on that
            // cell.
            Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.tm_qing_news_matrix_loading_animation);
            // 设置 匀速 进行动画
            animation.setInterpolator(new LinearInterpolator());
            text_attent.setOnClickListener(v -> {
                //登录操作
                if (CommonUtils.toLogin(itemView.getContext()) == null) {
                    return;
                }
                // Swaps the button for the spinning indicator until the request answers; both
                // callbacks undo this swap.
                add_attentioned.setVisibility(View.VISIBLE);
                text_attent.setVisibility(View.GONE);
                add_attentioned.startAnimation(animation);
                // Captures the item at click time so the callback updates the tapped account even
                // if the holder is rebound to another position meanwhile.
                MatrixListInfo clicked = matrixlist;
                MatrixAttentUtils.followOrCancel(clicked.getMatrix_id(), ServerConfig.getUserId(itemView.getContext()),
                        clicked.getFollow(), new MatrixAttentUtils.FollowCallBack() {
                            @Override
                            public void onSucc(MatrixListInfo matrixListInfo, String info) {
                                // The position is looked up again with indexOf, which uses equals,
                                // because the list may have changed since the click.
                                int pos = matrixlists.indexOf(clicked);
                                // With no returned item, the local copy is flipped (follow 1
                                // becomes 0, 0 becomes 1), and only that cell is rebound through
                                // the payload path.
                                if (matrixListInfo == null) {
                                    if (clicked.getFollow() == 1) {
                                        clicked.setFollow(0);
                                    } else {
                                        clicked.setFollow(1);
                                    }
                                    matrixlists.set(pos, clicked);
                                    notifyItemChanged(pos, clicked);
                                } else {
                                    // A returned item with follow 1 is removed from its old place
                                    // and appended at the end, which needs a full refresh;
                                    // otherwise the returned item replaces the entry in place.
                                    if(matrixListInfo.getFollow() == 1){
                                        matrixlists.remove(clicked);
                                        matrixlists.add(matrixListInfo);
                                        notifyDataSetChanged();
                                    }else {
                                        matrixlists.set(pos, matrixListInfo);
                                        notifyItemChanged(pos, matrixListInfo);
                                    }

                                }
                                ToastUtils.showToast(itemView.getContext(), info);
                                add_attentioned.clearAnimation();
                                add_attentioned.setVisibility(View.GONE);
                                text_attent.setVisibility(View.VISIBLE);

                            }

                            @Override
                            public void onFail(String msg) {
                                // On failure the list is left untouched; the callback only
                                // restores the button and shows the message.
                                add_attentioned.clearAnimation();
                                add_attentioned.setVisibility(View.GONE);
                                text_attent.setVisibility(View.VISIBLE);
                                ToastUtils.showToast(itemView.getContext(), msg);
                            }
                        });

            });

        }
    }
}
