/*
 * Lists comments with the author's avatar and name, emoticon-rendered content, time and like
 * count, plus an optional reply count and delete button. setData either replaces or appends to the
 * backing list and then refreshes everything. Reply, like and delete taps go to listeners that the
 * adapter hands to each holder at creation, together with the comment and position stored at bind.
 * Delete visibility depends on the current user id and on the matrix ids set through setMatrixId
 * and setMatrixComeIn.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ingxin.emoticions.xlh.XlhResolverFactory;
import cn.ingxin.emoticons.def.DefResolverFactory;
import cn.ingxin.emoticons.emoticons.XEmoticon;

import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CropCircleTransformation;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    private List<Comment> data;

    /**
     * Type 1 shows a reply-count button on each row; other values hide it.
     */
    private int type;
    /**
     * Both default to 0; a positive infoMatrixId switches onBindViewHolder to the rule that also
     * allows deletion when it equals matrixId.
     */
    private int matrixId, infoMatrixId;

    private final XEmoticon xEmoticon;

    public void setMatrixId(int matrixId) {
        this.matrixId = matrixId;
    }

    public void setMatrixComeIn(int matrixId) {
        this.infoMatrixId = matrixId;
    }

    public CommentsAdapter(int type) {
        this.type = type;
        data = new ArrayList<>();
        // Content is rendered through both resolver factories, so emoticon codes from either set
        // can be displayed.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
    }

    /**
     * With append false the list is cleared first, so setData(null, false) empties it; with append
     * true, a null or empty list only triggers a refresh.
     */
    public void setData(List<Comment> data, boolean append) {
        if (!append) {
            this.data.clear();
        }
        if (data != null && !data.isEmpty()) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener<Comment> replyClickListener;

    public void setReplyClickListener(OnItemClickListener<Comment> clickListener) {
        this.replyClickListener = clickListener;
    }

    private OnItemClickListener<Comment> likeClickListener;

    public void setLikeClickListener(OnItemClickListener<Comment> clickListener) {
        this.likeClickListener = clickListener;
    }
    private OnItemClickListener<Comment> deleteCommentListener;

    public void setDeleteCommentListener(OnItemClickListener<Comment> clickListener) {
        this.deleteCommentListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View root = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tm_qing_news_comments_item, viewGroup, false);
        // Listeners are captured per holder here, so they must be set before the first holders are
        // created; later setter calls do not reach existing holders.
        return new ViewHolder(root, replyClickListener, likeClickListener, deleteCommentListener);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Comment comment = data.get(position);
        holder.item = comment;
        // Stored for the click callbacks, which report this bind-time position rather than the
        // holder's current adapter position.
        holder.position = position;
        holder.tvName.setText(comment.nickname);
        xEmoticon.displayEmoticon(holder.tvContent, comment.content);
        holder.tvDate.setText(comment.commentTime);
        if (type == 1) {
            holder.replyNum.setText("回复" + comment.childCount);
            holder.replyNum.setVisibility(View.VISIBLE);
        } else {
            holder.replyNum.setVisibility(View.GONE);
        }

        GlideApp.with(holder.ivmHead)
                .load(comment.headPic)
                .placeholder(R.mipmap.tm_qing_news_default_head)
                .transform(new CropCircleTransformation())
                .into(holder.ivmHead);
        holder.starNum.setText(String.valueOf(comment.likeCount));
        // A non-zero likeId marks the comment as liked and selects the red icon.
        setLike(holder.starNum, comment.likeId != 0);
        // Example: infoMatrixId 7 with matrixId 7 shows delete on every row. infoMatrixId 7 with
        // matrixId 3 shows it only on the user's own comments, and so does infoMatrixId 0.
        if (infoMatrixId > 0) {
            //从矩阵进入且矩阵id一致时，或评论作者本人，可删除评论
            if (infoMatrixId == matrixId || ServerConfig.getUserId(holder.itemView.getContext()) == comment.memberId) {
                holder.delet.setVisibility(View.VISIBLE);
            } else {
                holder.delet.setVisibility(View.GONE);
            }
        } else {
            //评论作者本人可删除评论
            if (ServerConfig.getUserId(holder.itemView.getContext()) == comment.memberId) {
                holder.delet.setVisibility(View.VISIBLE);
            } else {
                holder.delet.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Static, so it holds no adapter reference and receives the three listeners through its
     * constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivmHead;
        private TextView tvName;
        private TextView tvContent;
        private TextView tvDate;
        private TextView replyNum;
        private TextView starNum;
        private Comment item;
        private int position;
        private TextView delet;

        ViewHolder(@NonNull View itemView,
                   final OnItemClickListener<Comment> replyClickListener,
                   final OnItemClickListener<Comment> likeClickListener,
                   final OnItemClickListener<Comment> deleteCommentListener) {
            super(itemView);
            ivmHead = itemView.findViewById(R.id.ivm_head);
            tvName = itemView.findViewById(R.id.name);
            tvContent = itemView.findViewById(R.id.content);
            tvDate = itemView.findViewById(R.id.date);
            replyNum = itemView.findViewById(R.id.reply_num);
            starNum = itemView.findViewById(R.id.star_num);
            delet = itemView.findViewById(R.id.delet);
            replyNum.setOnClickListener(v -> {
                if (replyClickListener != null) {
                    replyClickListener.onItemClick(replyNum, item, position);
                }
            });
            starNum.setOnClickListener(v -> {
                if (likeClickListener != null) {
                    // For a logged-in user with a positive member id, the count and icon change at
                    // once, before the listener runs: likeCount 5 with likeId 0 shows 6 and the
                    // red icon. The comment object itself is not changed here, and the listener is
                    // called even when nobody is logged in.
                    TMUser tmUser = TMSharedPUtil.getTMUser(itemView.getContext());
                    if (tmUser != null && tmUser.getMember_id() > 0) {
                        if (item.likeId == 0) {
                            starNum.setText(String.valueOf(item.likeCount + 1));
                        } else {
                            starNum.setText(String.valueOf(item.likeCount - 1));
                        }
                        setLike(starNum, item.likeId == 0);
                    }


                    likeClickListener.onItemClick(starNum, item, position);
                }
            });
            delet.setOnClickListener(v -> {
                if (deleteCommentListener != null) {
                    deleteCommentListener.onItemClick(starNum, item, position);
                }
            });
        }

    }

    /**
     * Replaces only the left compound drawable and keeps the top, right and bottom ones, read from
     * getCompoundDrawables in the order left, top, right, bottom.
     */
    private static void setLike(TextView starNum, boolean isLike) {
        starNum.setCompoundDrawablesWithIntrinsicBounds(
                isLike ? starNum.getContext().getDrawable(R.mipmap.tm_qing_news_comment_like_red) :
                        starNum.getContext().getDrawable(R.mipmap.tm_qing_news_comment_like)
                , starNum.getCompoundDrawables()[1],
                starNum.getCompoundDrawables()[2],
                starNum.getCompoundDrawables()[3]);
    }
}
