package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.base.rep.VideoCommentResult;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.List;

/** The rows of a video's comments (or of one comment's replies). */
public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.CommentHolder> {
    private final List<VideoCommentResult.ListBean> list;
    private final Context context;
    private final boolean showReplies;
    private final boolean canDelete;
    private int matrixComein;
    private int matrixId;
    private DeleteComment deleteComment;
    private OnItemClickListener onItemClickListener;

    public interface DeleteComment {
        void delete(VideoCommentResult.ListBean bean);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * @param showReplies rows show their reply count
     * @param canDelete   rows may carry a delete button
     */
    public VideoCommentAdapter(List<VideoCommentResult.ListBean> list, Context context, boolean showReplies, boolean canDelete) {
        this.list = list;
        this.context = context;
        this.showReplies = showReplies;
        this.canDelete = canDelete;
    }

    /** The matrix that owns the video, 0 when not known. */
    public void setMatrixComein(int matrixComein) {
        this.matrixComein = matrixComein;
    }

    /** The signed-in user's own matrix, 0 for none. */
    public void setMatrixId(int matrixId) {
        this.matrixId = matrixId;
    }

    public void setDeleteComment(DeleteComment deleteComment) {
        this.deleteComment = deleteComment;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_dy_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder h, int position) {
        VideoCommentResult.ListBean bean = list.get(position);
        Glide.with(context).load(bean.getHead_pic()).into(h.head);
        h.name.setText(bean.getNickname());
        h.content.setText(bean.getContent());
        h.time.setText(bean.getCreate_time());
        h.replies.setVisibility(showReplies ? View.VISIBLE : View.GONE);
        h.replies.setText(bean.getChild_count() + "回复");
        // The button is hidden only where the user is known not to be allowed: signed in, not the
        // author, and the video's matrix is known to be someone else's. The screen checks again.
        TMUser user = TMSharedPUtil.getTMUser(context);
        boolean denied = user != null && user.getMember_id() != bean.getMember_id()
                && matrixComein != 0 && matrixComein != matrixId;
        h.delete.setVisibility(canDelete && !denied ? View.VISIBLE : View.GONE);
    }

    class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView replies;
        final TextView delete;

        CommentHolder(View v) {
            super(v);
            head = v.findViewById(R.id.image_head);
            name = v.findViewById(R.id.text_name);
            content = v.findViewById(R.id.text_content);
            time = v.findViewById(R.id.text_time);
            replies = v.findViewById(R.id.text_replies);
            delete = v.findViewById(R.id.text_delete);
            delete.setOnClickListener(x -> {
                if (deleteComment != null) {
                    deleteComment.delete(list.get(getAdapterPosition()));
                }
            });
            v.setOnClickListener(x -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}
