package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelio.news.mobile.base.rep.VideoCommentResult.ListBean;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/** The rows of a video's comments (showReplies: with their reply counts) or of one comment's replies. */
public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.Holder> {
    private final List<ListBean> list;
    private final Context context;
    private final boolean showReplies;
    private final boolean canDelete;
    private int matrixComein;
    private int matrixId;
    private Consumer<ListBean> deleteComment;
    private IntConsumer onItemClickListener;

    public VideoCommentAdapter(List<ListBean> list, Context context, boolean showReplies, boolean canDelete) {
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

    public void setDeleteComment(Consumer<ListBean> deleteComment) {
        this.deleteComment = deleteComment;
    }

    /** A tap on a row gives its position. */
    public void setOnItemClickListener(IntConsumer onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dy_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        ListBean bean = list.get(position);
        h.name.setText(bean.getNickname());
        h.content.setText(bean.getContent());
        h.replies.setVisibility(showReplies ? View.VISIBLE : View.GONE);
        h.replies.setText(bean.getChild_count() + "回复");
        // Delete is hidden only where the user surely may not: signed in, not the author, and
        // the video's matrix is known to be another's. The screen checks again.
        TMUser user = TMSharedPUtil.getTMUser(context);
        boolean denied = user != null && user.getMember_id() != bean.getMember_id() && matrixComein != 0 && matrixComein != matrixId;
        h.delete.setVisibility(canDelete && !denied ? View.VISIBLE : View.GONE);
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView replies;
        final TextView delete;

        Holder(View v) {
            super(v);
            name = v.findViewById(R.id.text_name);
            content = v.findViewById(R.id.text_content);
            replies = v.findViewById(R.id.text_replies);
            delete = v.findViewById(R.id.text_delete);
            delete.setOnClickListener(x -> deleteComment.accept(list.get(getAdapterPosition())));
            if (onItemClickListener != null) {
                v.setOnClickListener(x -> onItemClickListener.accept(getAdapterPosition()));
            }
        }
    }
}
